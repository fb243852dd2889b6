/*
 * Base class for the settings preference fragment that injects it through Hilt at most once, from
 * whichever onAttach overload runs first. Attaching builds a wrapper around the host context;
 * getContext returns it and onGetLayoutInflater wraps its inflater in the same way, so lookups and
 * inflated views see this fragment's component. The component manager is created lazily under
 * double-checked locking, and the default ViewModel factory is routed through Hilt.
 */
package com.dradavo.badam;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_Settings_SettingsFragment extends PreferenceFragmentCompat implements GeneratedComponentManager<Object> {
  /**
   * Built once by initContext and kept afterwards; the Activity overload of onAttach compares it
   * with the new host to detect reattachment to a different activity.
   */
  private ContextWrapper baseContext;

  private boolean contextFixDisabled;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * The null check makes the first attach decide both the wrapper and the flag; later attaches
   * reuse them.
   */
  private void initContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // While detached the framework context is null and null is returned, unless the context fix is
    // disabled, in which case the wrapper cached from an earlier attach is returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContext();
    return baseContext;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper currentContext = baseContext;
    // Fails if a wrapper already exists for a different activity, since that wrapper would still
    // point at the old host.
    Preconditions.checkState(currentContext == null || FragmentComponentManager.findActivity(currentContext) == activity,
        "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
    initContext();
    // Injection happens here at the latest, so injected fields are set once attach has finished.
    injectIfNeeded();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // super.onAttach(context) may already have run the Activity overload; initContext and
    // injectIfNeeded both return early in that case.
    initContext();
    injectIfNeeded();
  }

  protected void injectIfNeeded() {
    // The flag makes the two onAttach paths and any reattach inject only once.
    if (!injected) {
      injected = true;
      ((SettingsFragmentComponent) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Rewraps the inflater so views inflated for this fragment get a context tied to its
    // component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory(
      ) {
    // Hands the inherited factory to Hilt to build the fragment's default ViewModel factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
