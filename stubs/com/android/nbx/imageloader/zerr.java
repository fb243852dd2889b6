// Stand-in for the consent SDK (not served here): the SDK's logger, writing to the Android log.
package com.android.nbx.imageloader;

import android.util.Log;

final class zerr {
  static String e2s(Throwable e) {
    return Log.getStackTraceString(e);
  }

  static final class comp {
    private final String tag;

    comp(String tag) {
      this.tag = tag;
    }

    void debug(String format, Object... args) {
      Log.d(tag, String.format(format, args));
    }

    void notice(String format, Object... args) {
      Log.i(tag, String.format(format, args));
    }

    void err(String format, Object... args) {
      Log.e(tag, String.format(format, args));
    }
  }
}

