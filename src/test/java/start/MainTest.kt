package start

import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dradavo.badam.Main
import dev.liveal.backvm.R
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class MainTest {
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
    fun liveTvTabShowsTheServersRows() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        val list = { main.findViewById<RecyclerView>(R.id.recycler_view) }
        val deadline = System.currentTimeMillis() + 10_000
        while ((list()?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // A title line, the categories row and one row for each category with TV channels.
        assertTrue(list().adapter!!.itemCount >= 3)
    }
}
