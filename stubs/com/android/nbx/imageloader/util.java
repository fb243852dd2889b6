// Stand-in for the consent SDK (not served here): the SDK's helpers: its settings, logger and event reports
// (written to the Android log; there is no SDK server here).
package com.android.nbx.imageloader;

import android.util.Log;

final class util {
  static final set_strict prefs = new set_strict();
  static String version = "1.0";

  static zerr.comp getLogger(String tag) {
    return new zerr.comp(tag);
  }

  static String packageName() {
    return "com.android.nbx.imageloader";
  }

  static String formatMillis(long millis) {
    return millis + " ms";
  }

  static void sendEvent(String name, String value) {
    Log.i("consent_sdk", name + "=" + value);
  }

  static void reportValue(int level, String name, Integer value, boolean now) {
    Log.i("consent_sdk", name + "=" + value);
  }

  static void reportMetric(int level, String name, String value, String extra, boolean now) {
    Log.i("consent_sdk", name + "=" + value + extra);
  }
}

