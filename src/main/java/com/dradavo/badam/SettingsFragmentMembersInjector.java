package com.dradavo.badam;

import app.ads.PrefsUtil;

public final class SettingsFragmentMembersInjector {
  /**
   * Writes the field directly, so accountStore must stay visible to this package and non-final.
   */
  public static void injectFragmentField(Settings.SettingsFragment instance,
      PrefsUtil accountStore) {
    instance.accountStore = accountStore;
  }
}
