/*
 * Narrows Hilt's builder so that build() returns this app's ActivityRetainedComponent.
 */
package com.dradavo.badam.core;


public interface ActivityRetainedComponentBuilder
    extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
  @Override
  ActivityRetainedComponent build();
}
