// Stand-in for the consent SDK (not served here): a string decoder that returns what it is given.
package com.android.nbx.imageloader;

final class StringDecoder {
  static int concat() {
    return 1;
  }

  static String concat(int key, String value) {
    return value;
  }
}

