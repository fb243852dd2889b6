/*
 * Wraps a third-party SDK's fullscreen and banner ads behind AdUnit, with one shared instance per
 * process made by Factory.create. init sets up the SDK, and load replaces the held ad with a new
 * one and requests it. showFullscreen reports false straight away until load has run. A ready ad
 * is shown and reports through its display listener, and an ad that is not ready is reloaded
 * unless a request is already processing. showInLayout places a new banner in the given layout.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import model.AdAppIds
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.ads.banner.BannerBase
import com.startapp.sdk.ads.banner.BannerListener
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

/**
 * Process-wide singleton. Later create calls ignore their context and app ids.
 */
class AdProviderB private constructor(
    private val context: Context, appIds: AdAppIds
) : AdUnit {


    companion object Factory {

        @SuppressLint("StaticFieldLeak")
        private var instance: AdProviderB? = null

        fun create(context: Context, data: AdAppIds): AdProviderB {
            synchronized(this) {
                var providerB = instance
                if (providerB == null) {
                    providerB = AdProviderB(context, data)
                    instance = providerB
                }
                return providerB
            }
        }


    }


    /**
     * Null until load is first called.
     */
    private var ad: StartAppAd? = null

    init {
        StartAppSDK.init(context, appIds.appId(), true)
    }


    override fun showFullscreen(activity: Activity, onDone: (Boolean) -> Unit) {
        val ad = this.ad
        if (ad == null) {
            onDone.invoke(false)
            return
        }
        if (ad.isReady) {
            ad.showAd(object : AdDisplayListener {
                override fun adDisplayed(ad: Ad) {}
                // The next ad is requested on the same object before true is reported, so a later
                // showFullscreen can find it ready.
                override fun adHidden(hiddenAd: Ad) {
                    ad.loadAd()
                    onDone.invoke(true)
                }

                override fun adNotDisplayed(ad: Ad) {
                    onDone.invoke(false)
                }

                override fun adClicked(ad: Ad) {}

            })
        } else {
            // Skips a duplicate request while the SDK is still processing one; the caller gets
            // false either way.
            if (ad.state != Ad.AdState.PROCESSING) {
                ad.loadAd()
            }
            onDone.invoke(false)
        }
    }


    override fun load() {
        // Each call discards any earlier ad object, even one that is ready.
        ad = StartAppAd(context)
        ad?.loadAd()
    }

    override fun showInLayout(activity: Activity, adLayout: ViewGroup) {

        @Suppress("DEPRECATION") val bannerView: BannerBase = Banner(activity, object : BannerListener {
            override fun onReceiveAd(view: View?) {
                adLayout.visibility = View.VISIBLE
            }

            override fun onFailedToReceiveAd(view: View?) {
            }

            override fun onImpression(view: View?) {
            }

            override fun onClick(view: View?) {
            }
        })
        bannerView.loadAd()
        adLayout.removeAllViews()
        adLayout.addView(bannerView)

    }


}
