// Stand-in for the second ad SDK's banner (not served here): a load reports the ad received once
// the SDK has an app id, and failed otherwise.
package com.startapp.sdk.ads.banner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.startapp.sdk.adsbase.StartAppSDK

interface BannerListener {
    fun onReceiveAd(view: View?)
    fun onFailedToReceiveAd(view: View?)
    fun onImpression(view: View?)
    fun onClick(view: View?)
}

abstract class BannerBase(activity: Activity) : FrameLayout(activity) {
    abstract fun loadAd()
}

@Deprecated("Kept as the app calls it")
class Banner(activity: Activity, private val listener: BannerListener) : BannerBase(activity) {
    override fun loadAd() {
        post {
            if (StartAppSDK.appId.isEmpty()) listener.onFailedToReceiveAd(this) else listener.onReceiveAd(this)
        }
    }
}
