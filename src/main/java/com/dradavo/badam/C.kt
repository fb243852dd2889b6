/*
 * Declares four external functions bound to the native library; the object initializer loads
 * "native-lib" on first access of C, before any of them can run.
 */
package com.dradavo.badam

import android.content.Context

object C {

  init {
    System.loadLibrary("native-lib")
  }

  external fun dd(context: Context): String

  external fun dp(context: Context): String

  external fun wma(
    base: String,
    default: String,
    channel: String,
    quality: String,
    kind: String,
  ): String

  external fun sa(
    base: String,
    default: String,
    channel: String,
    quality: String,
    kind: String,
  ): String
}
