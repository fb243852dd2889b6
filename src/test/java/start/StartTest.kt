/*
 * Robolectric tests of app start-up. With a network, the launcher activity registers its
 * notification channels and hands off to Splash, which ends by starting Main. Without a network,
 * Splash shows a toast and starts nothing. Each started intent is read from Robolectric's shadows
 * and passed to the next activity, and printScreen logs each screen's visible texts.
 */
package start

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradavo.badam.Main
import com.dradavo.badam.Splash
import com.dradavo.badam.tv
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest : BackendTest() {

    @Test
    fun launcherOpensSplashWhichFetchesTheConfigAndOpensMain() {
        val launcher = Robolectric.buildActivity(tv::class.java).setup().get()
        val channels = launcher.getSystemService(NotificationManager::class.java).notificationChannels
        assertEquals(setOf("main", "radio"), channels.map { it.id }.toSet())
        // nextStartedActivity removes the intent it returns from Robolectric's queue, and passing
        // that intent to buildActivity gives Splash what the launcher sent.
        val splashIntent = shadowOf(launcher).nextStartedActivity
        assertEquals(Splash::class.java.name, splashIntent.component!!.className)
        val splash = Robolectric.buildActivity(Splash::class.java, splashIntent).setup().get()
        // Main may start only after later looper work, so each round sleeps 50 ms, runs the queued
        // main-thread work and looks again, for up to 10 seconds (about 200 rounds); if time runs
        // out, next stays null and next!! fails the test.
        val deadline = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
            next = shadowOf(splash).nextStartedActivity
        }
        assertEquals(Main::class.java.name, next!!.component!!.className)
        printScreen(splash)
        val main = Robolectric.buildActivity(Main::class.java, next).setup().get()
        // About 2 seconds of the same polling (40 × 50 ms) lets Main's posted work run before its
        // texts are printed; nothing about Main is asserted.
        repeat(40) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        printScreen(main)
    }

    @Test
    fun offlineSplashShowsNoConnectionAndGoesNoFurther() {
        val context = RuntimeEnvironment.getApplication()
        // A null active network makes ConnectivityManager report no connection; both checks run
        // straight after setup, with no looper idling.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** Prints the texts of the screen's visible views, as the README's start command shows them. */
    private fun printScreen(activity: Activity) {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // isShown is false when the view or any ancestor is hidden, so this return skips whole
            // hidden subtrees. Blank texts are left out, and texts A and B on Main print as "==
            // Main: A | B".
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        println("== ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }
}
