package com.dradavo.badam.core;

import app.ads.PlayerLauncher;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Set;

/** The app's root component; hilt's managers reach the builders below through these entry points. */
public abstract class AppComponent implements HDAppInjector, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {
  public abstract ActivityRetainedComponentBuilder activityRetainedComponentBuilder();

  @Override
  public abstract ServiceComponentBuilder serviceComponentBuilder();

  public abstract Set<Boolean> getBooleanSet();

  /** The app's one PlayerLauncher, for the built-in players, which are handed none. */
  public abstract PlayerLauncher playerLauncher();

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return activityRetainedComponentBuilder();
  }

  @Override
  public final Set<Boolean> getDisableFragmentGetContextFix() {
    return getBooleanSet();
  }
}
