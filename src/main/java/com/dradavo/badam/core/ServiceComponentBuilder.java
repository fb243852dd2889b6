/*
 * Narrows Hilt's service builder so service() chains and build() returns this app's
 * ServiceComponent.
 */
package com.dradavo.badam.core;

import android.app.Service;

public interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
  @Override
  ServiceComponentBuilder service(Service service);

  @Override
  ServiceComponent build();
}
