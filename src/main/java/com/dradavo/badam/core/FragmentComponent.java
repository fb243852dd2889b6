/*
 * This is Hilt's fragment-level component, built through the FragmentComponentBuilder that
 * ActivityComponent returns. It injects the four tab fragments directly and SettingsFragment
 * through SettingsFragmentComponent. Its entry point lets Hilt's view-model factories reach it.
 */
package com.dradavo.badam.core;

import com.dradavo.badam.SettingsFragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import favorite.ui.FragmentFav;
import favorite.ui.LiveTvFragment;
import favorite.ui.RadioFragment;
import favorite.ui.VodFragment;

public abstract class FragmentComponent
    implements dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
    SettingsFragmentComponent, DefaultViewModelFactories.FragmentEntryPoint {
  public abstract void inject(FragmentFav fragment);

  public abstract void inject(LiveTvFragment fragment);

  public abstract void inject(RadioFragment fragment);

  public abstract void inject(VodFragment fragment);
}
