// Stand-in for the consent SDK (not served here): the settings keys the thread tracker reads.
package com.android.nbx.imageloader;

final class conf {
  enum ConfigKey { MAX_THREADS, MAX_PENDING_THREADS, THREAD_STATS_TIME, THREAD_STATS_INTERVAL }

  static final ConfigKey MAX_THREADS = ConfigKey.MAX_THREADS;
  static final ConfigKey MAX_PENDING_THREADS = ConfigKey.MAX_PENDING_THREADS;
  static final ConfigKey THREAD_STATS_TIME = ConfigKey.THREAD_STATS_TIME;
  static final ConfigKey THREAD_STATS_INTERVAL = ConfigKey.THREAD_STATS_INTERVAL;
}

