/*
 * Gives the application one lazily built root component and injects the application at startup.
 * The supplier builds DaggerAppComponent with an ApplicationContextModule wrapping this
 * application, and generatedComponent() returns the manager's component, created on first request.
 */
package com.dradavo.badam.core;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltApplicationBase extends MultiDexApplication implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
              .setApplicationContextModule(new ApplicationContextModule(HiltApplicationBase.this))
              .build();
        }
      });

  @CallSuper
  @Override
  public void onCreate() {
    ((HDAppInjector) generatedComponent()).inject(UnsafeCasts.<HDApp>unsafeCast(this));
    // Injection runs before super.onCreate. Subclasses must call this method, as @CallSuper marks,
    // or they are never injected.
    super.onCreate();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
