package com.dradavo.badam;

import app.ads.PrefsUtil;

public final class BaseActivityMembersInjector {
  /**
   * Writes the field directly, so prefsUtil on NightModeActivity must stay package-visible and
   * non-final.
   */
  public static void injectPrefsUtil(NightModeActivity instance, PrefsUtil prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }
}
