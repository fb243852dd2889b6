// Stand-in for the second ad SDK (not served here): ads load at once with nothing to show; a load
// before the SDK has an app id fails.
package com.startapp.sdk.adsbase

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

object StartAppSDK {
    internal var appId: String = ""

    @JvmStatic
    fun init(context: Context, appId: String, returnAds: Boolean) {
        this.appId = appId
    }
}

open class Ad {
    enum class AdState { UN_INITIALIZED, PROCESSING, READY }

    var state: AdState = AdState.UN_INITIALIZED
        protected set
}

/** An interstitial: ready once loaded; showing it reports it displayed and hidden at once. */
class StartAppAd(context: Context) : Ad() {
    private val main = Handler(Looper.getMainLooper())

    val isReady: Boolean get() = state == AdState.READY

    fun loadAd() {
        state = AdState.PROCESSING
        main.post { state = if (StartAppSDK.appId.isEmpty()) AdState.UN_INITIALIZED else AdState.READY }
    }

    fun showAd(listener: AdDisplayListener): Boolean {
        if (!isReady) {
            main.post { listener.adNotDisplayed(this) }
            return false
        }
        state = AdState.UN_INITIALIZED
        main.post {
            listener.adDisplayed(this)
            listener.adHidden(this)
        }
        return true
    }
}
