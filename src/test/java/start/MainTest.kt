/*
 * Exercises Main against the test backend. It covers the bottom tabs and their rows, and the
 * options menu's screens, dialogs and links. It also covers the radio panel tied to AudioService,
 * a pushed message carried into the next start, and the exit prompt on back.
 */
package start

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.dradavo.badam.Main
import com.dradavo.badam.Settings
import com.dradavo.badam.core.AudioService
import com.dradavo.badam.gcm.MessagingService
import com.dradavo.badam.ui.CategoryActivity
import com.dradavo.badam.ui.CountryActivity
import com.dradavo.badam.ui.SearchActivity
import com.google.firebase.messaging.RemoteMessage
import dev.liveal.backvm.R
import favorite.ui.FragmentFav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainTest : BackendTest() {

    private fun main(): Main = Robolectric.buildActivity(Main::class.java).setup().get()

    @Test
    fun eachTabShowsItsRowsAndACategoryOrARowsMoreOpensCategoryActivity() {
        val main = main()
        val root = main.window.decorView
        waitUntil { root.shows("World News") }
        assertTrue(root.shows("Categories"))
        assertTrue(root.shows("Welcome to Live TV"))
        // City FM is a radio row, so it must not appear while the live tab is selected.
        assertFalse(root.shows("City FM"))
        main.findViewById<View>(R.id.tab_radio).performClick()
        waitUntil { root.shows("City FM") }
        assertFalse(root.shows("World News"))
        main.findViewById<View>(R.id.tab_vod).performClick()
        waitUntil { root.shows("Classic Movie") }
        main.findViewById<View>(R.id.tab_fav).performClick()
        // With no text to look for, the wait checks that FragmentFav is the only fragment.
        waitUntil { main.supportFragmentManager.fragments.singleOrNull() is FragmentFav }

        main.findViewById<View>(R.id.tab_live).performClick()
        waitUntil { root.shows("Sports") }
        clickText(root, "Sports")
        val category = shadowOf(main).nextStartedActivity
        assertEquals(CategoryActivity::class.java.name, category.component!!.className)
        // The Sports category's id, 2, travels as the "category" long extra; -1 is only the
        // default for a missing extra.
        assertEquals(2L, category.getLongExtra("category", -1))
        clickText(root, "More")
        // More opens CategoryActivity for its row's category, here id 1.
        assertEquals(1L, shadowOf(main).nextStartedActivity.getLongExtra("category", -1))
    }

    @Test
    fun theMenuItemsOpenTheirScreensDialogsAndLinks() {
        cacheConfig()
        val main = main()
        val shadow = shadowOf(main)
        // Each helper presses a menu item and returns what it produced: the next started activity,
        // or the text of the latest dialog.
        fun opened(item: Int): Intent {
            shadow.clickMenuItem(item)
            return shadow.nextStartedActivity
        }
        fun dialogText(item: Int): String {
            shadow.clickMenuItem(item)
            return latestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        }
        assertEquals(SearchActivity::class.java.name, opened(R.id.action_search).component!!.className)
        assertEquals(CountryActivity::class.java.name, opened(R.id.action_countries).component!!.className)
        assertEquals(Settings::class.java.name, opened(R.id.action_settings).component!!.className)
        assertEquals(Uri.parse("fb://page/livetv"), opened(R.id.action_page).data)
        assertEquals(Uri.parse("fb://group/livetv"), opened(R.id.action_group).data)
        assertEquals(Uri.parse("https://tv.example.test"), opened(R.id.action_web).data)
        // Share starts a chooser, so the shared text sits in the intent it wraps as EXTRA_INTENT.
        val share = opened(R.id.action_share).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Watch live TV: https://tv.example.test", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Live TV shows channels from their owners.", dialogText(R.id.action_copyright))
        assertEquals(main.getString(R.string.report_channel_msg), dialogText(R.id.action_report))
        shadow.clickMenuItem(R.id.action_stream)
        assertNotNull(latestDialog().findViewById(R.id.et_url))
    }

    @Test
    fun theRadioBroadcastShowsThePanelAndStopEndsTheService() {
        val main = main()
        val radio = """{"id":201,"title":"City FM","logo":"fm.png","type":"r","quality":"[]","player":[1,0,0]}"""
        val channel = com.google.gson.Gson().fromJson(radio, com.dradavo.badam.model.Channel::class.java)
        val service = Robolectric.buildService(AudioService::class.java,
            Intent().putExtra("data", channel)).create().startCommand(0, 1)
        // Idling the looper lets the started service reach Main, which shows the radio panel with
        // the channel's title.
        ShadowLooper.idleMainLooper()
        val panel = main.findViewById<View>(R.id.radio_player2)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("City FM", main.findViewById<TextView>(R.id.rp_title).text.toString())

        main.findViewById<View>(R.id.btn_rp_stop).performClick()
        // Under Robolectric the stop button's stopService does not destroy the service, so the
        // test destroys it itself.
        assertEquals(AudioService::class.java.name, shadowOf(main).nextStoppedService.component!!.className)
        service.destroy()
        // The panel hides only after the service's end reaches Main, so the looper runs two
        // seconds of queued and delayed work.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.GONE, panel.visibility)
        assertNull(AudioService.currentChannel)
    }

    @Test
    fun aPushedMessageIsNotifiedAndShownOnceOnTheNextStart() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // A data message with a "message" key is posted as a notification carrying that text.
        service.onMessageReceived(RemoteMessage.Builder("app").addData("message", "Hello viewers").build())
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("Hello viewers", notifications.single().extras.getString("android.text"))

        main()
        // The next start of Main shows the pushed text in a dialog.
        assertEquals("Hello viewers", latestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        ShadowDialog.reset()
        main()
        // A second start shows no dialog, so the message is shown only once.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun backAsksBeforeExiting() {
        val main = main()
        // Back opens a confirmation dialog instead of finishing at once.
        main.onBackPressed()
        val dialog = latestDialog()
        assertEquals("Do you want to exit?", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        clickText(dialog.window!!.decorView, "No")
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
    }
}
