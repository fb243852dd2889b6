/*
 * This is Hilt's activity-level component. Through five of the interfaces it implements, it
 * injects Splash, Main, MainP, HDPlayer and Settings, and it declares injectors for four more
 * activities. Its entry points let Hilt's view-model factories and fragment component manager
 * reach it.
 */
package com.dradavo.badam.core;

import com.dradavo.badam.HDPlayerComponent;
import com.dradavo.badam.MainComponent;
import com.dradavo.badam.MainPComponent;
import com.dradavo.badam.SettingsComponent;
import com.dradavo.badam.SplashComponent;
import com.dradavo.badam.ui.CategoryActivity;
import com.dradavo.badam.ui.CountryActivity;
import com.dradavo.badam.ui.SearchActivity;
import com.dradavo.badam.ui.UpdateActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponent
    implements dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
    SplashComponent, MainComponent, MainPComponent, HDPlayerComponent, SettingsComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {
  public abstract void inject(UpdateActivity activity);

  public abstract void inject(CategoryActivity activity);

  public abstract void inject(CountryActivity activity);

  public abstract void inject(SearchActivity activity);

  /**
   * The narrowed return type gives fragments this app's FragmentComponent, which carries the tab
   * fragments' injectors.
   */
  @Override
  public abstract FragmentComponentBuilder fragmentComponentBuilder();
}
