package start

import android.content.Intent
import backend.BackendServer
import com.dradavo.badam.Main
import com.dradavo.badam.Splash
import com.dradavo.badam.tv
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class StartTest {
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

    @Test
    fun launcherOpensSplashWhichFetchesTheConfigAndOpensMain() {
        val launcher = Robolectric.buildActivity(tv::class.java).setup().get()
        val splashIntent = shadowOf(launcher).nextStartedActivity
        assertEquals(Splash::class.java.name, splashIntent.component!!.className)
        val splash = Robolectric.buildActivity(Splash::class.java, splashIntent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
            next = shadowOf(splash).nextStartedActivity
        }
        assertEquals(Main::class.java.name, next!!.component!!.className)
    }
}
