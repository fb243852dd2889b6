/*
 * Each static method writes one dependency into one field of an AudioService, so their order does
 * not matter.
 */
package com.dradavo.badam.core;

import app.ads.NetworkRequestManager;
import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;

/** Sets the fields of AudioService. */
public final class AudioService_MembersInjector {
  public static void injectPrefsUtil(AudioService instance, PrefsUtil prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  /**
   * RemoteConfigUtil goes to urlUtil, and NetworkRequestManager to networkUtil.
   */
  public static void injectRemoteConfigUtil(AudioService instance, RemoteConfigUtil urlUtil) {
    instance.urlUtil = urlUtil;
  }

  public static void injectNetworkRequestManager(AudioService instance, NetworkRequestManager networkUtil) {
    instance.networkUtil = networkUtil;
  }
}
