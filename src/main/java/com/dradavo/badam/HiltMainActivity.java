/*
 * Base class for Main that performs Hilt member injection at most once, when the activity's
 * context becomes available. A listener added in the constructor calls injectIfNeeded, which gets
 * the component from a lazily built ActivityComponentManager and injects through MainComponent.
 */
package com.dradavo.badam;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_Main extends NightModeActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_Main() {
    _initHiltInternal();
  }

  /**
   * The volatile field plus a recheck under the lock guarantees a single manager even if two
   * threads call this at the same moment.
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
    // Marking injected first turns any later callback into a no-op.
    if (!injected) {
      injected = true;
      ((MainComponent) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  private void _initHiltInternal() {
    // Added from the constructor so the listener is registered before any context is attached.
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
    // Hilt wraps the inherited factory to build the default ViewModel factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
