/*
 * Static setters that write Splash's analytics, network request manager, preferences and
 * remote-config fields directly. Each is a single assignment with no null check, so a null
 * argument leaves that field null.
 */
package com.dradavo.badam;

import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;
import app.ads.NetworkRequestManager;
import analytics.Analytics;

public final class SplashMembersInjector {
  public static void injectAnalytics(Splash instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectNetworkQueue(Splash instance, NetworkRequestManager networkQueue) {
    instance.networkQueue = networkQueue;
  }

  public static void injectPrefs(Splash instance, PrefsUtil prefs) {
    instance.prefs = prefs;
  }

  public static void injectConfigRepo(Splash instance, RemoteConfigUtil configRepo) {
    instance.configRepo = configRepo;
  }
}
