/*
 * Wraps an interstitial ad and a banner ad behind the AdUnit interface, with one shared instance
 * per process made by Factory.create. load starts a request only when none is running and no
 * interstitial is held, and the request's callbacks either store the ad or clear it.
 * showFullscreen keeps the caller's callback in onDone so the show or load-failure handlers can
 * report a result, then clears it and starts the next load. showInLayout builds a new banner view
 * on each call and swaps it into the given layout.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import e1.b_2
import model.AdUnitIds
import v0.a_2
import v0.c_2
import v0.f_2
import v0.g_2
import v0.i_2
import v0.l_2
import v0.m_2
import v0.o_2
import v0.s_2

/**
 * Process-wide singleton built through Factory.create. Later calls return the first instance
 * and ignore their context and ids.
 */
class AdProviderA private constructor(
    private val context: Context, private val config: AdUnitIds
) : AdUnit {


    companion object Factory {

        @SuppressLint("StaticFieldLeak")
        private var instance: AdProviderA? = null

        fun create(context: Context, data: AdUnitIds): AdProviderA {
            // Locking on the companion means concurrent first calls build only one instance, so
            // the init block runs once per process.
            synchronized(this) {
                var providerA = instance
                if (providerA == null) {
                    providerA = AdProviderA(context, data)
                    instance = providerA
                }
                return providerA
            }
        }


    }


    /**
     * Held ad, or null when none has loaded or after one is shown or fails; load and
     * showFullscreen test it to choose their branch.
     */
    private var interstitialAd: e1.a_2? = null
    /**
     * Stops a second request from starting while one is in flight; both load callbacks reset it.
     */
    private var loading: Boolean = false
    /**
     * Pending result callback; null means no caller is waiting.
     */
    private var onDone: ((Boolean) -> Unit)? = null

    /**
     * Runs once per instance, before any load, with the context and a request configuration built
     * from a fixed id list.
     */
    init {
        o_2.a(context)
        val requestConfiguration =
            s_2.a_2().b(listOf("DDC150C8AD7A75229CF390F9CA0238A3"))
                .a()
        o_2.b(requestConfiguration)
    }


    private fun loadAd() {
        val adRequest = f_2.a_2().c()
        e1.a_2.a(context,
            config.interstitialUnitId(),
            adRequest,
            object : b_2() {

                override fun b(interstitialAd: e1.a_2) {
                    this@AdProviderA.interstitialAd = interstitialAd
                    loading = false
                }

                // A caller still stored in onDone gets false; if onDone is already null, nothing
                // is reported.
                override fun a(adError: m_2) {
                    interstitialAd = null
                    loading = false
                    onDone?.invoke(false)
                    onDone = null
                }
            })
    }


    override fun showFullscreen(activity: Activity, onDone: (Boolean) -> Unit) {
        // Stored so the load-failure handler or override b or c can report the result. It is cleared
        // after use so it fires at most once.
        this.onDone = onDone
        if (interstitialAd != null) {
            interstitialAd?.b(object : l_2() {

                // A failed show reports false and starts the next load, as a dismissed one does.
                override fun c(adError: a_2?) {
                    interstitialAd = null
                    this@AdProviderA.onDone?.invoke(false)
                    this@AdProviderA.onDone = null
                    load()
                }

                override fun b() {
                    interstitialAd = null
                    this@AdProviderA.onDone?.invoke(true)
                    this@AdProviderA.onDone = null
                    load()
                }
            })
            interstitialAd?.d(activity)
        } else {
            // With no ad ready, a load is requested and the caller gets false at once instead of
            // waiting.
            load()
            onDone.invoke(false)
            this.onDone = null
        }
    }


    override fun load() {
        // Example: a second call while loading is true, or while an ad is held, does nothing.
        if (!loading && interstitialAd == null) {
            loading = true
            loadAd()
        }
    }

    override fun showInLayout(activity: Activity, adLayout: ViewGroup) {
        // Each call makes a new view; removeAllViews drops any earlier banner, and the layout
        // becomes visible only through the t override.
        val adView = i_2(context)
        adView.adSize = g_2.o
        adView.adUnitId = config.bannerUnitId()
        adView.adListener = object : c_2() {
            override fun t() {
                adLayout.visibility = View.VISIBLE
            }
        }
        adView.b(f_2.a_2().c())
        adLayout.removeAllViews()
        adLayout.addView(adView)
    }


}
