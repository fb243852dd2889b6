package start

import androidx.recyclerview.widget.RecyclerView
import com.dradavo.badam.Main
import dev.liveal.backvm.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainTest : BackendTest() {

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
