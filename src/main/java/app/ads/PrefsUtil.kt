/*
 * Wraps the app's default SharedPreferences: it provides typed getters and setters, a cached
 * server config stored with its save time, and a LiveData for the theme key. The preferences are
 * opened lazily on first use, and that first use also registers a change listener. The listener
 * pushes a fresh value into the theme LiveData whenever "key_theme" changes. The config is kept as
 * raw JSON under "cache", and each getConfig call parses it again with Gson, so shouldShowAds,
 * isProEnabled and isLpAllowed each pay for a parse.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import model.AdConfigHolder
import model.ConfigResponse
import com.google.gson.Gson

class PrefsUtil(
    private val context: Context,
    private val gson: Gson
) {
    /**
     * The lazy block reads prefsListener, so the init block, which forces this lazy, must stay
     * below that field's declaration; otherwise a null listener would be registered. Keeping the
     * listener in a field also holds a strong reference to it.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy {
        PreferenceManager.getDefaultSharedPreferences(context).also {
            it.registerOnSharedPreferenceChangeListener(prefsListener)
        }
    }

    private val theme = MutableLiveData<String?>()

    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { p, key ->
        onPreferenceChanged(p, key)
    }

    init {
        theme.value = readTheme()
    }

    // The cached config is considered stale one hour after it was saved.
    fun isCacheExpired(): Boolean = 
        (System.currentTimeMillis() / 1000 - 3600) > prefsLazy.value.getLong("u", 0L)

    /**
     * Parse and return the current app config. Returns `null` if the cache
     * is absent or cannot be parsed.
     */
    fun getConfig(): AdConfigHolder? {
        // Returns null when the cache is missing, when the JSON is malformed and throws, or when
        // it has no data field.
        val json = getString("cache", null) ?: return null
        return try {
            gson.fromJson(json, ConfigResponse::class.java)?.data
        } catch (e: Exception) {
            null
        }
    }

    fun shouldShowAds(): Boolean =
        !PlayerDetector.isAndroid12Plus() && (getConfig()?.app?.showAds ?: 0) == 1

    fun isProEnabled(): Boolean = (getConfig()?.app?.pro ?: 0) == 1

    /**
     * The save time is in epoch seconds under "u". For example, a config saved at 1000 s counts as
     * expired once the current time passes 4600 s.
     */
    fun saveCache(data: String) = prefsLazy.value.edit {
        putString("cache", data)
        putLong("u", System.currentTimeMillis() / 1000)
    }

    fun saveInt(key: String, value: Int) = prefsLazy.value.edit { putInt(key, value) }

    fun saveString(key: String, value: String) = prefsLazy.value.edit { putString(key, value) }

    private fun onPreferenceChanged(p: SharedPreferences, key: String?) {
        if (key == "key_theme") theme.value = readTheme()
    }

    /**
     * Returns "-1" when no theme has been chosen.
     */
    private fun readTheme(): String? = prefsLazy.value.getString("key_theme", "-1")

    fun getTheme(): LiveData<String?> = theme

    fun getPlayer(): String = getString("key_player", "0") ?: "0"

    fun getUserId(): String = getString("user_id", "") ?: ""

    fun isFloatingEnabled(): Boolean = prefsLazy.value.getBoolean("key_floating", true)

    fun isFlEnabled(): Boolean = prefsLazy.value.getBoolean("key_fl", true)

    /**
     * An unset "lp" counts as 1, so only ad eligibility and an explicit non-1 value decide the
     * result.
     */
    fun isLpAllowed(): Boolean = shouldShowAds() && getInt("lp", 1) == 1

    fun isDataUsageEnabled(): Boolean = prefsLazy.value.getBoolean("key_data_usage", true)

    fun getString(key: String, default: String?): String? = prefsLazy.value.getString(key, default)

    fun getInt(key: String, default: Int): Int = prefsLazy.value.getInt(key, default)

}
