/*
 * Joins Hilt's service component with the per-service inject interfaces, and adds the inject call
 * that MessagingService.onCreate uses.
 */
package com.dradavo.badam.core;

import com.dradavo.badam.gcm.MessagingService;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponent
    implements dagger.hilt.android.components.ServiceComponent, GeneratedComponent,
    AudioServiceComponent, HDPlayerServiceComponent {
  public abstract void inject(MessagingService service);
}
