/*
 * Static setters that write the three HDPlayerService fields directly; ServiceCImpl calls them
 * when that service is injected.
 */
package com.dradavo.badam.core;

import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;
import analytics.Analytics;

public final class HDPlayerServiceInjector {
  public static void injectAnalytics(HDPlayerService instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectPrefsUtil(HDPlayerService instance, PrefsUtil prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectRemoteConfigUtil(HDPlayerService instance, RemoteConfigUtil remoteConfigUtil) {
    instance.remoteConfigUtil = remoteConfigUtil;
  }
}
