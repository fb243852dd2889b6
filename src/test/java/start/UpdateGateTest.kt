package start

import android.content.Context
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.dradavo.badam.Splash
import com.dradavo.badam.ui.UpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class UpdateGateTest {

    /** Caches a config as Splash would have saved it from the server a moment ago. */
    private fun cacheConfig(latestVersion: Int, kind: Int) {
        val context: Context = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("cache", """{"data":{"app":{},"appInfo":{"downloadUrl":"","siteUrl":"https://x.example","description":"New"},
                "data":{"id":"page","kind":$kind,"latestVersion":$latestVersion,"message":"Read this"}}}""")
            .putLong("u", System.currentTimeMillis() / 1000)
            .commit()
    }

    @Test
    fun aNewerVersionOpensUpdateActivityAndFinishesSplash() {
        cacheConfig(latestVersion = 99, kind = 0)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        assertEquals(UpdateActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun kindTwoShowsTheImportantDialogInsteadOfGoingOn() {
        cacheConfig(latestVersion = 99, kind = 2)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Read this", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
