/*
 * logEvent checks prefs on every call. When data usage is on, it appends the map to an in-memory
 * list, which events returns directly, and then writes it to logcat with the package name.
 * EventBuilder fills a map in insertion order, where repeating a key overwrites it, and build
 * returns a copy.
 */
package analytics

import android.content.Context
import android.util.Log
import app.ads.PrefsUtil

/** Records the app's events, none while the user has data usage off. */
class Analytics(private val context: Context, private val prefs: PrefsUtil) {

    private val recorded = mutableListOf<Map<String, String>>()

    val events: List<Map<String, String>> get() = recorded

    fun logEvent(event: Map<String, String>) {
        if (!prefs.isDataUsageEnabled()) return
        recorded.add(event)
        Log.i("Analytics", "${context.packageName}: $event")
    }
}

class EventBuilder {
    private val event = linkedMapOf<String, String>()

    fun category(value: String) = event.put("category", value)

    fun action(value: String) = event.put("action", value)

    fun label(value: String) = event.put("label", value)

    fun build(): Map<String, String> = event.toMap()
}
