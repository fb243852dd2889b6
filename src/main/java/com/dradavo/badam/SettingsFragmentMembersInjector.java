package com.dradavo.badam;

import app.ads.PrefsUtil;

public final class SettingsFragmentMembersInjector {
  /**
   * Writes the field directly, so prefsUtil must stay visible to this package and non-final.
   */
  public static void injectPrefsUtil(Settings.SettingsFragment instance,
      PrefsUtil prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }
}
