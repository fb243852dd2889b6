package com.dradavo.badam;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import components.Casts;
import components.ComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import viewmodels.ViewModelFactories;

/**
 * Injection happens in the context-available callback, so subclass code must not read injected
 * fields before super.onCreate.
 */
abstract class Hilt_MainP extends NightModeActivity implements ComponentManager {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MainP() {
    _initHiltInternal();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking; volatile makes the single created manager visible across threads.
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
    // The flag stops a repeated callback from injecting again.
    if (!injected) {
      injected = true;
      ((MainPComponent) generatedComponent()).inject(Casts.unsafeCast(this));
    }
  }

  private void _initHiltInternal() {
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
    return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
