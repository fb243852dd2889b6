package com.dradavo.badam;

import app.ads.PrefsUtil;

public final class BaseActivityMembersInjector {
  /**
   * Writes the field directly, so accountStore on NightModeActivity must stay package-visible and
   * non-final.
   */
  public static void injectBaseField(NightModeActivity instance, PrefsUtil accountStore) {
    instance.accountStore = accountStore;
  }
}
