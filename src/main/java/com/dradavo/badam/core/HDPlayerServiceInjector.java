package com.dradavo.badam.core;

import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;
import analytics.Analytics;

/**
 * Plain field setters. HDPlayerService's fields must be visible from this package for these
 * assignments to compile.
 */
public final class HDPlayerServiceInjector {
  public static void injectPlayerManager(HDPlayerService instance, Analytics playerManager) {
    instance.playerManager = playerManager;
  }

  public static void injectLocalRepository(HDPlayerService instance, PrefsUtil localRepository) {
    instance.localRepository = localRepository;
  }

  public static void injectRemoteRepository(HDPlayerService instance, RemoteConfigUtil remoteRepository) {
    instance.remoteRepository = remoteRepository;
  }
}
