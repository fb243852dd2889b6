/*
 * Runs Main under Robolectric with a cached config whose ad section is rewritten for each test,
 * then checks the banner, the interstitial gate and consent. Interstitial timing is counted in
 * whole wall-clock seconds. The tests therefore sleep across second boundaries and idle the looper
 * only when ad callbacks should run.
 */
package start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ads.AdFrequencyGate
import com.android.nbx.imageloader.main as ConsentSdk
import com.dradavo.badam.Main
import com.startapp.sdk.ads.banner.Banner
import dev.liveal.backvm.R
import favorite.ui.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdsTest : BackendTest() {

    /** The providers and the consent manager live once per process; each test starts a new one. */
    @Before
    fun newProcess() {
        // set(null, null) clears a static field; a class without a static field named instance
        // makes the test fail with an exception.
        listOf("app.ads.AdProviderA", "app.ads.AdProviderB", "app.ads.ConsentManager").forEach {
            Class.forName(it).getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    private fun main(provider: Int, interval: Int = 60): Main {
        cacheConfig {
            val ads = it.getAsJsonObject("config")
            ads.addProperty("bannerProvider", provider)
            ads.addProperty("interstitialProvider", provider)
            ads.addProperty("intervalSeconds", interval)
        }
        return Robolectric.buildActivity(Main::class.java).setup().get()
    }

    private fun gate(main: Main): AdFrequencyGate = (main.supportFragmentManager.fragments.first() as HomeFragment).adGate

    /** Shows the gate's interstitial and returns whether it was shown. */
    private fun AdFrequencyGate.show(activity: Activity): Boolean {
        var shown: Boolean? = null
        showInterstitial(activity) { shown = it }
        ShadowLooper.idleMainLooper()
        // The callback runs only once the main looper is idled; if the gate never calls back, the
        // !! fails the test.
        return shown!!
    }

    @Test
    fun theBannerTurnsVisibleInMainWithEitherProvider() {
        val first = main(provider = 1).findViewById<ViewGroup>(R.id.ad_layout)
        assertEquals(View.VISIBLE, first.visibility)
        val second = main(provider = 2).findViewById<ViewGroup>(R.id.ad_layout)
        assertEquals(View.VISIBLE, second.visibility)
        assertEquals(Banner::class.java, second.getChildAt(0).javaClass)
    }

    private fun second() = System.currentTimeMillis() / 1000

    /** Sleeps into the given second of the clock, without running the main looper. */
    private fun sleepUntil(second: Long) {
        // Reaching a second means at least one boundary has passed; for example at 12.9 s,
        // sleepUntil(13) returns after about 0.1 s.
        while (second() < second) Thread.sleep(10)
    }

    @Test
    fun anInterstitialShowsOncePerIntervalWithEitherProvider() {
        for (provider in 1..2) {
            val main = main(provider, interval = 1)
            val gate = gate(main)
            sleepUntil(second() + 1)
            val shownAt = second()
            assertEquals(true, gate.show(main))
            assertEquals(false, gate.show(main))
            // One interval after the show is still refused; the second after it shows.
            sleepUntil(shownAt + 1)
            assertEquals(false, gate.show(main))
            sleepUntil(shownAt + 2)
            assertEquals(true, gate.show(main))
            newProcess()
        }
    }

    @Test
    fun aFailedShowLeavesTheIntervalOpenForAnImmediateRetry() {
        val main = main(provider = 1, interval = 1)
        val gate = gate(main)
        var shown: Boolean? = null
        // The shown ad is dismissed, and the next one is still loading when the gate asks again.
        sleepUntil(second() + 1)
        gate.showInterstitial(main) { shown = it }
        // Only one task runs, so the ad loaded after the dismissal is still pending when the gate
        // is asked again.
        shadowOf(main.mainLooper).runOneTask()
        assertEquals(true, shown)
        sleepUntil(second() + 2)
        gate.showInterstitial(main) { shown = it }
        // The refusal is reported synchronously, before any looper task runs, even though the
        // interval has passed.
        assertEquals(false, shown)
        ShadowLooper.idleMainLooper()
        // Once the pending load finishes, a show in the same second succeeds: the earlier refusal
        // did not restart the interval.
        assertEquals(true, gate.show(main))

        // A show that fails (on a finishing activity) reports false and loads the next ad.
        sleepUntil(second() + 2)
        val finishing = Robolectric.buildActivity(Activity::class.java).setup().get().apply { finish() }
        // The finished activity makes the show fail, and a show right after succeeds, so a failure
        // neither counts as a show nor restarts the interval.
        assertEquals(false, gate.show(finishing))
        assertEquals(true, gate.show(main))
    }

    @Test
    fun consentOptsOutOnThisApiLevelAndAReportedChoiceIsSaved() {
        val main = main(provider = 1)
        val app = RuntimeEnvironment.getApplication()
        // On the API level Robolectric runs here, the choice starts as declined and the privacy
        // menu item opens no dialog.
        assertEquals(ConsentSdk.CHOICE_DECLINE, ConsentSdk.get_choice(app))
        ShadowDialog.reset()
        shadowOf(main).clickMenuItem(R.id.action_privacy)
        assertEquals(null, ShadowDialog.getLatestDialog())

        ConsentSdk.show_dialog(main, true)
        clickText(latestDialog().window!!.decorView, "Allow")
        assertEquals(1, prefs().getInt("lp", 0))
        assertFalse(latestDialog().isShowing)
    }
}
