// Stand-in for the ad SDK's interstitial classes under the names the app imports (not served here).
package e1

import android.app.Activity
import android.content.Context
import v0.f_2
import v0.l_2
import v0.m_2
import android.os.Handler
import android.os.Looper

/** Load callbacks: b with the loaded ad, a with the error. */
abstract class b_2 {
    open fun b(interstitialAd: a_2) {}

    open fun a(adError: m_2) {}
}

/** An interstitial: showing it reports it shown and dismissed at once, or failed on a finishing activity. */
class a_2 private constructor(val unitId: String) {
    private var callback: l_2? = null

    fun b(callback: l_2) {
        this.callback = callback
    }

    fun d(activity: Activity) {
        main.post { if (activity.isFinishing) callback?.c(m_2("Activity is finishing")) else callback?.b() }
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())

        fun a(context: Context, unitId: String, request: f_2, callback: b_2) {
            main.post {
                if (unitId.isEmpty()) callback.a(m_2("No ad unit id")) else callback.b(a_2(unitId))
            }
        }
    }
}
