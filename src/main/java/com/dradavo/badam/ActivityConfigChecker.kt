package com.dradavo.badam

import android.content.pm.ActivityInfo

/** Reads the server's token and head fields, which it sends as reversed Base64 text. */
object ActivityConfigChecker {

    /** The Base64 text of a token, or null when the server sent none. */
    fun decode(value: String?): String? = if (value.isNullOrEmpty()) null else value.reversed()

    /** The Base64 text of a stream's extra headers, or null when there are none. */
    fun resolveHead(head: String?): String? = decode(head)

    /** Hands the given text on as it is. */
    @JvmStatic
    fun transform(value: String): String = value

    /** Whether an activity handles orientation and screen size changes itself. */
    @JvmStatic
    fun matchesConfig(configChanges: Int): Boolean {
        val wanted = ActivityInfo.CONFIG_ORIENTATION or ActivityInfo.CONFIG_SCREEN_SIZE
        return configChanges and wanted == wanted
    }
}
