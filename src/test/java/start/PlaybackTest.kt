/*
 * Plays channels through each route the app offers and checks what reaches the test backend's
 * stream endpoint. The routes are the HDPlayer activity, the floating HDPlayerService window, an
 * external player package, AudioService for radio, MainP for a typed network stream, and
 * TestActivity for a data URI. Stream requests are matched by path in server.streams, so the test
 * can check the headers and query a player sent. One test points the app at a local HttpServer to
 * return malformed resolve answers and checks the error toasts.
 */
package start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dradavo.badam.HDPlayer
import com.dradavo.badam.Main
import com.dradavo.badam.MainP
import com.dradavo.badam.core.AudioService
import com.dradavo.badam.core.HDPlayerService
import com.dradavo.badam.model.Channel
import com.dradavo.badam.ui.TestActivity
import com.pankajbd.hdplayer2.ui.HDPlayerView
import com.sun.net.httpserver.HttpServer
import dev.liveal.backvm.R
import favorite.ui.HomeFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.net.InetSocketAddress
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PlaybackTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Sports Two is waited for as the sign that the live tab's rows have loaded.
     */
    private fun main(): Main = Robolectric.buildActivity(Main::class.java).setup().get().also { main ->
        waitUntil { findText(main.window.decorView, "Sports Two") != null }
    }

    /**
     * The first fragment is the live tab, whose injected fields give the tests the analytics
     * events and the player launcher.
     */
    private fun launcher(main: Main) = (main.supportFragmentManager.fragments.first() as HomeFragment)

    private fun HDPlayerView.isPlaying() = player?.isPlaying == true

    /** The stream the server was asked for at the path, as its headers. */
    private fun stream(path: String): Map<String, String> {
        // The wait passes once any request has the path; if there are several, the most recent
        // one's headers are returned.
        waitUntil { server.streams.any { it["path"] == path } }
        return server.streams.last { it["path"] == path }
    }

    /** Starts the player activity, waits until it plays the stream at the path, and returns its headers. */
    private fun playedIn(type: Class<out Activity>, intent: Intent, path: String): Map<String, String> {
        val player = Robolectric.buildActivity(type, intent).setup().get()
        val headers = stream(path)
        // Headers are taken as soon as the stream is requested, and then the test waits until the
        // player view reports playing.
        waitUntil { player.findViewById<HDPlayerView>(R.id.playerView).isPlaying() }
        return headers
    }

    private fun installMxPlayer() {
        // Installing this package and choosing player "2" sends channel plays to the external
        // player.
        install("com.mxtech.videoplayer.ad")
        prefs().edit().putString("key_player", "2").commit()
    }

    @Test
    fun plainAndSelfChannelsPlayThroughBothChoosersInHDPlayerWithTheirHeaders() {
        prefs().edit().putBoolean("key_floating", false).commit()
        val main = main()
        clickText(main.window.decorView, "World News")
        chooseInDialog("SD")
        chooseInDialog("HD STREAMZ")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HDPlayer::class.java.name, intent.component!!.className)
        // Exactly one analytics event is recorded for the play.
        assertEquals(mapOf("category" to "Channel", "label" to "World News (1)", "action" to "Play"),
            launcher(main).analytics.events.single())

        val headers = playedIn(HDPlayer::class.java, intent, "live/101/1.m3u8")
        // The stream request carries the client user agent and the channel's id as headers.
        assertEquals("LiveTvClient/1.0", headers["User-agent"])
        assertEquals("101", headers["X-channel"])

        // A "self" channel plays the address its secure step returned, as MX Player gets it.
        clickText(main.window.decorView, "Sports One")
        chooseInDialog("HD STREAMZ")
        // A channel with a secure step requests a different path, secure.m3u8, and still sends its
        // channel header.
        assertEquals("102", playedIn(HDPlayer::class.java, shadowOf(app).nextStartedActivity, "live/102/secure.m3u8")["X-channel"])
    }

    @Test
    fun withFloatingOnAndOverlayAllowedTheChannelPlaysInTheFloatingWindow() {
        // key_floating is not set here, so its default applies; with overlays allowed and player
        // "1", the press starts HDPlayerService.
        ShadowSettings.setCanDrawOverlays(true)
        prefs().edit().putString("key_player", "1").commit()
        clickText(main().window.decorView, "Daily News")
        val intent = shadowOf(app).nextStartedService
        assertEquals(HDPlayerService::class.java.name, intent.component!!.className)

        val service = Robolectric.buildService(HDPlayerService::class.java, intent).create().startCommand(0, 1).get()
        val signed = stream("live/104/0.m3u8")["query"]!!
        // Only the start and the end of the signed query are checked; its middle is not.
        assertTrue(signed, signed.startsWith("hdnea=") && signed.endsWith("&token=token-104&key=key-104&q=0"))
        // The floating player is a view the service added to the window manager, found through
        // Robolectric's shadow of it.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views
        waitUntil { windows.mapNotNull { it.findViewById<HDPlayerView>(R.id.playerView) }.single().isPlaying() }
    }

    @Test
    fun mxPlayerGetsTheResolvedAddressAndHeadersForEachKindOfStream() {
        installMxPlayer()
        val main = main()
        // World News is the one title here that needs a quality choice, so played picks HD for it
        // before waiting for an activity.
        fun played(title: String): Intent {
            clickText(main.window.decorView, title)
            if (title == "World News") chooseInDialog("HD")
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            return shadowOf(app).nextStartedActivity
        }
        val base = server.url() + "live/"
        val plain = played("World News")
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", plain.component!!.className)
        assertEquals(Uri.parse(base + "101/0.m3u8"), plain.data)
        assertEquals("World News - HD STREAMZ", plain.getStringExtra("title"))
        // The external player gets the headers as one flat array of alternating names and values.
        assertArrayEquals(arrayOf("User-Agent", "LiveTvClient/1.0", "Referer", server.url(), "X-Channel", "101"),
            plain.getStringArrayExtra("headers"))
        // Each kind of stream resolves to its own address: a secure path for Sports One, a
        // wmsAuthSign query for Sports Two and an hdnea query for Daily News.
        assertEquals(Uri.parse(base + "102/secure.m3u8"), played("Sports One").data)
        val wms = played("Sports Two").dataString!!
        assertTrue(wms, wms.startsWith(base + "103/0.m3u8?wmsAuthSign=") && wms.endsWith("&token=token-103&key=key-103&q=0"))
        val hd = played("Daily News").dataString!!
        assertTrue(hd, hd.startsWith(base + "104/0.m3u8?hdnea=") && hd.endsWith("&token=token-104&key=key-104&q=0"))
    }

    @Test
    fun badResolveAnswersShowTheirErrors() {
        // The local server answers every path with status 200 and the current body, so each
        // toastFor call picks the answer by setting the body first.
        var body = ""
        val fake = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        fake.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        fake.start()
        // The app reads the backend address from the backend.url property; the finally block
        // points it back at the shared test server for later tests.
        System.setProperty("backend.url", "http://localhost:${fake.address.port}/")
        try {
            installMxPlayer()
            val activity = Robolectric.buildActivity(Main::class.java).setup().get()
            // The tab's rows are no answer either; their toast comes first.
            waitUntil { ShadowToast.getTextOfLatestToast() != null }
            // The tab gets no rows from the local server, so Sports Two's Channel is built by hand
            // and played directly.
            val channel = Channel(103, "Sports Two", "s2.png", "t", "[\"HD\"]", listOf(1, 1, 0))
            fun toastFor(answer: String): String {
                body = answer
                // Toasts are cleared before each play so the wait sees only this play's toast.
                ShadowToast.reset()
                launcher(activity).playerUtil.play(activity, channel, 0, 0)
                waitUntil { ShadowToast.getTextOfLatestToast() != null }
                return ShadowToast.getTextOfLatestToast()
            }
            fun details(link: String, token: String) = """{"status":"ok","details":{"title":"S","type":"wms",
                "link":"$link","key":"k","token":"$token","userAgent":"","referer":""}}"""
            // A token made from a one-element JSON array, Base64-encoded and then reversed.
            val shortToken = Base64.getEncoder().encodeToString("[\"only-one\"]".toByteArray()).reversed()
            // Unparsable text gives the general error; a status other than ok, or an empty link,
            // gives No data found; a link with the one-element token gives the general error.
            assertEquals("Some errors occurred", toastFor("not json"))
            assertEquals("No data found", toastFor("""{"status":"error"}"""))
            assertEquals("No data found", toastFor(details("", shortToken)))
            assertEquals("Some errors occurred", toastFor(details("http://localhost/x", shortToken)))
            // The built-in player shows the same toast and closes.
            ShadowToast.reset()
            val player = Robolectric.buildActivity(HDPlayer::class.java,
                Intent(app, HDPlayer::class.java).putExtra("data", channel)).setup().get()
            // HDPlayer resolves the same channel against the local server, shows the toast and
            // finishes by itself.
            waitUntil { player.isFinishing }
            assertEquals("Some errors occurred", ShadowToast.getTextOfLatestToast())
        } finally {
            System.setProperty("backend.url", server.url())
            fake.stop(0)
        }
    }

    @Test
    fun aRadioChannelPlaysInAudioServiceUntilItsStopAction() {
        val main = main()
        main.findViewById<View>(R.id.tab_radio).performClick()
        waitUntil { findText(main.window.decorView, "City FM") != null }
        clickText(main.window.decorView, "City FM")
        val intent = shadowOf(app).nextStartedService
        assertEquals(AudioService::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildService(AudioService::class.java, intent).create().startCommand(0, 1)
        assertEquals("LiveTvClient/1.0", stream("live/201/0.m3u8")["User-agent"])
        // The foreground notification has one action, STOP, and replaying its pending intent into
        // the service makes the service stop itself.
        val notification = shadowOf(controller.get()).lastForegroundNotification
        val stop = notification.actions.single()
        assertEquals("STOP", stop.title)
        controller.withIntent(shadowOf(stop.actionIntent).savedIntent).startCommand(0, 2)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun aNetworkStreamPlaysInMainPWithItsAdvancedSettings() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_stream)
        val dialog = latestDialog() as AlertDialog
        // The URL points at the test backend so the played stream shows up in server.streams.
        dialog.findViewById<EditText>(R.id.et_url)!!.setText(server.url() + "live/900/0.m3u8")
        dialog.findViewById<CheckBox>(R.id.cb_advance)!!.performClick()
        dialog.findViewById<EditText>(R.id.et_user_agent)!!.setText("MyAgent")
        dialog.findViewById<EditText>(R.id.et_referer)!!.setText("https://ref.example/")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MainP::class.java.name, intent.component!!.className)
        // The typed address is saved under the "stream" preference when MainP is started.
        assertEquals(server.url() + "live/900/0.m3u8", prefs().getString("stream", ""))

        val headers = playedIn(MainP::class.java, intent, "live/900/0.m3u8")
        assertEquals("MyAgent", headers["User-agent"])
        assertEquals("https://ref.example/", headers["Referer"])
    }

    @Test
    fun testActivityPlaysItsDataUri() {
        val intent = Intent(app, TestActivity::class.java).setData(Uri.parse(server.url() + "live/test/0.m3u8"))
        playedIn(TestActivity::class.java, intent, "live/test/0.m3u8")
    }
}
