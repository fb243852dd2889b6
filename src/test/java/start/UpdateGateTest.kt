/*
 * Robolectric tests of the update gate. A cached config that carries a latest version, a kind and
 * a message decides what Splash does. It either opens UpdateActivity or shows a dialog whose
 * Contact us button opens a messaging link. When nothing can open that link, a second Contact us
 * click leads to an install prompt instead. The last test runs UpdateActivity against the
 * backend's download and checks that a rejected file is not kept, and that the site button opens
 * the backend's update address.
 */
package start

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.dradavo.badam.Splash
import com.dradavo.badam.ui.UpdateActivity
import dev.liveal.backvm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateGateTest : BackendTest() {

    /**
     * Writes the three fields into the data object of the cached config, so each test calls it
     * before building Splash or UpdateActivity.
     */
    private fun cacheVersion(latestVersion: Int, kind: Int) = cacheConfig {
        it.getAsJsonObject("data").addProperty("latestVersion", latestVersion)
        it.getAsJsonObject("data").addProperty("kind", kind)
        it.getAsJsonObject("data").addProperty("message", "Read this")
    }

    @Test
    fun aNewerVersionOpensUpdateActivityAndFinishesSplash() {
        cacheVersion(latestVersion = 99, kind = 0)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        assertEquals(UpdateActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun kindTwoShowsTheImportantDialogWhoseContactOpensMessengerOrItsInstall() {
        cacheVersion(latestVersion = 10, kind = 2)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val dialog = latestDialog()
        assertEquals("Read this", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The dialog holds Splash back: no activity is started until its button is clicked.
        assertNull(shadowOf(splash).nextStartedActivity)
        clickText(dialog.window!!.decorView, "Contact us")
        assertEquals(Uri.parse("fb-messenger://user/livetv"), shadowOf(splash).nextStartedActivity.data)
        assertTrue(splash.isFinishing)

        // Without Messenger the install dialog offers it from the store.
        val other = Robolectric.buildActivity(Splash::class.java).setup().get()
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no installed activity resolves, so this click cannot open the link and the install
        // dialog appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        clickText(latestDialog().window!!.decorView, "Contact us")
        val install = latestDialog()
        assertEquals("Please install Messenger to contact us.",
            install.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(other.isFinishing)
    }

    @Test
    fun theDownloadFetchesTheFileAndRejectsOneNotSignedLikeThisApp() {
        cacheVersion(latestVersion = 99, kind = 0)
        val update = Robolectric.buildActivity(UpdateActivity::class.java).setup().get()
        assertEquals("A new version is ready.", update.findViewById<TextView>(R.id.description_text).text.toString())
        update.findViewById<TextView>(R.id.download_button).performClick()
        ShadowLooper.idleMainLooper()
        // The download and its check outlast the single looper idle above, so the test waits for
        // the error toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Some errors occurred" }
        // After the rejection no app.apk is left in filesDir, and the button is enabled again for
        // another try.
        assertFalse(File(update.filesDir, "app.apk").exists())
        assertTrue(update.findViewById<TextView>(R.id.download_button).isEnabled)

        update.findViewById<TextView>(R.id.site_button).performClick()
        val site = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        // The backend listens on a port the system picks, so the expected string is built from
        // server.url(): its localhost address with update.apk appended.
        assertEquals(server.url() + "update.apk", site.dataString)
    }
}
