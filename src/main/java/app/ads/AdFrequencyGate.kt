/*
 * Builds banner and interstitial ad units from the stored config unless prefs.isLpAllowed() is
 * true, and preloads the interstitial. Interstitials are then throttled so a new one is shown only
 * after intervalSeconds have passed since the last shown one.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

class AdFrequencyGate(context: Context, private val prefs: PrefsUtil) {
    private var intervalSeconds = 0L
    private var lastShownTime = 0L
    private var interstitialAd: AdUnit? = null
    private var bannerAd: AdUnit? = null

    init {
        if (!prefs.isLpAllowed()) {
            val config = prefs.getConfig()?.config
            if (config != null) {
                intervalSeconds = config.intervalSeconds()
                // A provider code other than 1 or 2 leaves the slot null, so showBanner does
                // nothing and showInterstitial reports false.
                bannerAd = when (config.bannerProvider()) {
                    1 -> AdProviderA.create(context, config.providerAId())
                    2 -> AdProviderB.create(context, config.providerBId())
                    else -> null
                }
                interstitialAd = when (config.interstitialProvider()) {
                    1 -> AdProviderA.create(context, config.providerAId())
                    2 -> AdProviderB.create(context, config.providerBId())
                    else -> null
                }
                interstitialAd?.load()
            }
        }
    }

    fun showInterstitial(activity: Activity, onDone: (Boolean) -> Unit) {
        val ad = interstitialAd ?: run { onDone(false); return }
        if (intervalSeconds > 0L) {
            val now = System.currentTimeMillis() / 1000
            // With a 30-second interval and a last show at 1000, any now up to 1030 is refused and
            // 1031 passes; lastShownTime starts at 0, so the first request passes.
            if (now - intervalSeconds <= lastShownTime) {
                onDone(false)
                return
            }
            // The time is recorded only when the ad reports it was shown, so a failed show does
            // not start a new wait.
            ad.showFullscreen(activity) { shown ->
                if (shown) lastShownTime = System.currentTimeMillis() / 1000
                onDone(shown)
            }
        } else {
            // No interval configured: show without tracking the time.
            ad.showFullscreen(activity, onDone)
        }
    }

    fun showBanner(activity: Activity, adLayout: ViewGroup) {
        bannerAd?.showInLayout(activity, adLayout)
    }
}
