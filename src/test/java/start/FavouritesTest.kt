/*
 * Drives the channel long-press menu on Main's live tab against the test backend. Adding a channel
 * to favourites and removing it again is checked both on screen and in the Room database. Sending
 * a report is checked in what the server records. The tall h2000dp screen lets the list bind more
 * rows at once, so text lookups that skip hidden views can reach them.
 */
package start

import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dradavo.badam.Main
import dev.liveal.backvm.R
import favorite.ui.FragmentFav
import di.RoomModule_ProvideDatabaseFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FavouritesTest : BackendTest() {

    /**
     * World News showing means the live tab's rows have arrived from the server.
     */
    private fun main(): Main = Robolectric.buildActivity(Main::class.java).setup().get().also { main ->
        waitUntil { findText(main.window.decorView, "World News") != null }
    }

    /** Long presses the channel and returns the options its dialog offers. */
    private fun options(main: Main, title: String): List<String> {
        ShadowDialog.reset()
        clickText(main.window.decorView, title, long = true)

        // The wait ends only once an AlertDialog with exactly two list items exists; any other
        // count keeps it waiting until the ten-second limit fails the test.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter?.count == 2 }
        val list = (latestDialog() as AlertDialog).listView
        return (0 until 2).map { list.adapter.getItem(it).toString() }
    }

    @Test
    fun addedChannelsArePagedInFavouritesAndKeptUntilRemoved() {
        val main = main()
        assertEquals(listOf("Add to favourites", "Report"), options(main, "World News"))
        chooseInDialog("Add to favourites")
        main.findViewById<View>(R.id.tab_fav).performClick()
        // Favourites must be the only fragment and must show the channel, so the wait cannot pass
        // on the live tab that was shown before the switch.
        waitUntil { main.supportFragmentManager.fragments.single() is FragmentFav && findText(main.window.decorView, "World News") != null }
        val stored = RoomModule_ProvideDatabaseFactory.provideDatabase(RuntimeEnvironment.getApplication())
        // 101 is the id that the report for World News carries as ch_id.
        assertTrue(runBlocking { stored.getDao().isFavorite(101) })

        assertEquals(listOf("Remove from favourites", "Report"), options(main, "World News"))
        chooseInDialog("Remove from favourites")
        waitUntil { findText(main.window.decorView, "World News") == null }
        assertFalse(runBlocking { stored.getDao().isFavorite(101) })
    }

    @Test
    fun aReportReachesTheServerWithTheChosenLinkAndMessage() {
        val main = main()
        options(main, "World News")
        chooseInDialog("Report")
        val dialog = latestDialog() as AlertDialog
        dialog.findViewById<android.widget.Spinner>(R.id.spinner)!!.setSelection(1)
        dialog.findViewById<EditText>(R.id.message_input)!!.setText("No sound & no picture")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The server's last report is read only after the success toast, so it is the one just
        // sent.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Your report has been submitted") == true }
        val report = server.reports.last()
        assertEquals("101", report["ch_id"])
        assertEquals("World News", report["ch_title"])
        assertEquals("SD", report["quality"])
        assertEquals("No sound & no picture", report["message"])

        val reports = server.reports.size
        options(main, "Daily News")
        chooseInDialog("Report")
        // With no active network, the positive button shows a connection toast, and the unchanged
        // count proves no report reached the server.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        (latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals(reports, server.reports.size)
    }
}
