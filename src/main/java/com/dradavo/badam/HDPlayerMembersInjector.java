/*
 * Static setters that assign HDPlayer's analytics and remote-config fields directly, so those
 * fields must stay package-visible and non-final.
 */
package com.dradavo.badam;

import app.ads.RemoteConfigUtil;
import analytics.Analytics;

public final class HDPlayerMembersInjector {
  public static void injectAnalytics(HDPlayer instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectRemoteConfigUtil(HDPlayer instance, RemoteConfigUtil remoteConfigUtil) {
    instance.remoteConfigUtil = remoteConfigUtil;
  }
}
