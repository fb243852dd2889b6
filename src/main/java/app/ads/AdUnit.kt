package app.ads

import android.app.Activity
import android.view.ViewGroup

interface AdUnit {
    fun load()
    /**
     * onDone receives whether the ad was actually shown.
     */
    fun showFullscreen(activity: Activity, onDone: (shown: Boolean) -> Unit)
    /** Show inline in the given layout (for banner). */
    fun showInLayout(activity: Activity, adLayout: ViewGroup)
}
