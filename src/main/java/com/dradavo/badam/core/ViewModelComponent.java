/*
 * Hands HiltViewModelFactory its map of view model providers, keyed by string: the final
 * getHiltViewModelMap only forwards to the abstract getViewModelMap. Whatever implements this
 * class supplies the map, and no subclass can change the forwarding.
 */
package com.dradavo.badam.core;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Map;
import javax.inject.Provider;

public abstract class ViewModelComponent
    implements dagger.hilt.android.components.ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  public abstract Map<String, Provider<ViewModel>> getViewModelMap();

  @Override
  public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    return getViewModelMap();
  }
}
