/*
 * Base class for HDPlayer that runs Hilt member injection at most once, when the activity's
 * context first becomes available. The constructor registers that listener; injectIfNeeded then
 * fetches the component from a lazily created ActivityComponentManager and injects this instance
 * through HDPlayerComponent.
 */
package com.dradavo.badam;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_HDPlayer extends NightModeActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_HDPlayer() {
    _initHiltInternal();
  }

  /**
   * Double-checked locking: the volatile read lets later calls skip the lock, and the second check
   * inside it keeps two racing threads from creating two managers.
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
    // The flag is set before injecting, so a repeated context callback returns without injecting
    // again.
    if (!injected) {
      injected = true;
      ((HDPlayerComponent) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  private void _initHiltInternal() {
    // Registered in the constructor so the callback is in place before the activity's context is
    // delivered.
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
    // Passes the inherited factory to Hilt, which wraps it to supply the default ViewModel
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
