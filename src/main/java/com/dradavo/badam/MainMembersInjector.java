/*
 * Static setters that assign Main's injected fields directly: the ad frequency gate, Gson,
 * analytics, the network request manager and remote config. Each is a plain assignment, so those
 * fields must be package-visible and non-final, and a null argument leaves the field null.
 */
package com.dradavo.badam;

import com.google.gson.Gson;

import app.ads.AdFrequencyGate;
import app.ads.NetworkRequestManager;
import app.ads.RemoteConfigUtil;
import analytics.Analytics;

public final class MainMembersInjector {
  public static void injectAdHelper(Main instance, AdFrequencyGate adHelper) {
    instance.adHelper = adHelper;
  }

  public static void injectGson(Main instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAnalytics(Main instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectNetworkQueue(Main instance, NetworkRequestManager networkQueue) {
    instance.networkQueue = networkQueue;
  }

  public static void injectConfigRepo(Main instance, RemoteConfigUtil configRepo) {
    instance.configRepo = configRepo;
  }
}
