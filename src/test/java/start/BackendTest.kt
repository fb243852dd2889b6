package start

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import backend.BackendServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Paths

/** Tests that need the backend stand-in: it runs on this machine and the app is pointed at it. */
abstract class BackendTest {
    companion object {
        lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BackendServer(Paths.get("stubs/backend-data.json"))
            System.setProperty("backend.url", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue("timed out", condition())
    }

    /** Caches the server's config as Splash saves it. */
    fun cacheConfig(edit: (com.google.gson.JsonObject) -> Unit = {}) {
        val config = server.config().also(edit)
        prefs().edit()
            .putString("cache", "{\"data\":$config}")
            .putLong("u", System.currentTimeMillis() / 1000)
            .commit()
    }

    /** Installs an app of the given package on this device. */
    fun install(name: String) = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(android.content.pm.PackageInfo().apply {
            packageName = name
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = name }
        })

    fun prefs() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /** The shown view under root whose text is the given one, or null. */
    fun findText(root: View, text: String): View? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) (0 until root.childCount).forEach { i ->
            findText(root.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    fun View.shows(text: String) = findText(this, text) != null

    /** Clicks the list item (the text's clickable ancestor) that shows the text. */
    fun clickText(root: View, text: String, long: Boolean = false) {
        var view: View? = findText(root, text) ?: throw AssertionError("no view shows $text")
        while (view != null && !(if (long) view.isLongClickable else view.hasOnClickListeners())) {
            view = view.parent as? View
        }
        if (long) view!!.performLongClick() else view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog")

    /** Picks the item of the latest list dialog that shows the text. */
    fun chooseInDialog(text: String) {
        val list = (latestDialog() as AlertDialog).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        ShadowLooper.idleMainLooper()
    }
}
