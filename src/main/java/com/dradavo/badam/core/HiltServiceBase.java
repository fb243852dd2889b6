/*
 * Lazily creates one ServiceComponentManager for this service instance, then injects AudioService
 * from its component the first time onCreate runs.
 */
package com.dradavo.badam.core;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/** Injects {@link AudioService} once, before its {@code onCreate} runs. */
public abstract class HiltServiceBase extends Service implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  HiltServiceBase() {
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ServiceComponentManager getComponentManager() {
    // The volatile read avoids locking once the manager exists, and the repeat check under
    // componentLock stops two threads from each building one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // After the first call sets the flag, later calls inject nothing.
    if (!injected) {
      injected = true;
      ((AudioServiceComponent) generatedComponent()).inject(UnsafeCasts.<AudioService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection happens before super.onCreate, so subclasses that call super first see their
    // fields already set.
    inject();
    super.onCreate();
  }
}
