/*
 * Narrows Hilt's view model builder so savedStateHandle() chains and build() returns this app's
 * ViewModelComponent.
 */
package com.dradavo.badam.core;

import androidx.lifecycle.SavedStateHandle;

public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  @Override
  ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

  @Override
  ViewModelComponent build();
}
