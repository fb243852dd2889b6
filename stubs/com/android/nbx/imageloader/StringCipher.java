// Stand-in for the consent SDK (not served here): a string decoder that returns what it is given.
package com.android.nbx.imageloader;

final class StringCipher {
  static int startsWith() {
    return 1;
  }

  static String startsWith(String value, int key) {
    return value;
  }
}

