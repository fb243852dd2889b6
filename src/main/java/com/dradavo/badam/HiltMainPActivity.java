/*
 * Base class for MainP that injects its Hilt dependencies at most once, triggered when the
 * activity receives its context. The constructor adds that listener; injectIfNeeded reads the
 * component from an ActivityComponentManager created lazily and injects through MainPComponent.
 */
package com.dradavo.badam;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_MainP extends NightModeActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MainP() {
    _initHiltInternal();
  }

  /**
   * Double-checked locking on a volatile field: the unlocked read is cheap after creation, and the
   * locked recheck stops a race from creating two managers.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void injectIfNeeded() {
    // Setting the flag before the inject call means a second context callback cannot inject twice.
    if (!injected) {
      injected = true;
      ((MainPComponent) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  private void _initHiltInternal() {
    // Done in the constructor so the callback exists before the context arrives.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory(
      ) {
    // The inherited factory is handed to Hilt, which wraps it to form the default ViewModel
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
