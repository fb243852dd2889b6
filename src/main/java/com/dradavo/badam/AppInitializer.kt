package com.dradavo.badam

import android.app.Activity
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import java.util.UUID

object AppInitializer {
    private var initialized = false

    /** Once per process: gives this install the user id that reports carry, if it has none yet. */
    fun initialize(activity: Activity) {
        if (initialized) return
        initialized = true
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        if (prefs.getString("user_id", "").isNullOrEmpty()) {
            prefs.edit { putString("user_id", UUID.randomUUID().toString()) }
        }
    }
}
