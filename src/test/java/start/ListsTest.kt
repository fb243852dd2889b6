/*
 * Checks the list screens, either reached from Main or started directly: a category screen and
 * switching it to another category, the country list, and search. All of them are filled from the
 * test backend. Each check waits for text to appear because the rows arrive through network
 * callbacks that run when the main looper is idled.
 */
package start

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dradavo.badam.HDPlayer
import com.dradavo.badam.Main
import com.dradavo.badam.ui.CategoryActivity
import com.dradavo.badam.ui.CountryActivity
import com.dradavo.badam.ui.SearchActivity
import dev.liveal.backvm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ListsTest : BackendTest() {

    @Test
    fun aCategoryOpensWithItsChannelsAndAnotherSwitchesThem() {
        // Player "1" with floating off makes a channel press start HDPlayer as an activity rather
        // than the floating service.
        prefs().edit().putString("key_player", "1").putBoolean("key_floating", false).commit()
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        waitUntil { main.window.decorView.shows("Sports") }
        clickText(main.window.decorView, "Sports")
        // Main's started intent carries the pressed category's id, so building CategoryActivity
        // from it opens Sports.
        val activity = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val root = activity.window.decorView
        waitUntil { root.shows("Sports One") && root.shows("Music") }
        // World News belongs to another category, so its absence shows that only Sports channels
        // are listed.
        assertEquals(false, root.shows("World News"))
        clickText(root, "News")
        // Pressing News swaps the channels in place; Sports One must disappear, not just World
        // News appear.
        waitUntil { root.shows("World News") && !root.shows("Sports One") }

        clickText(root, "Daily News")
        val play = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HDPlayer::class.java.name, play.component!!.className)
    }

    @Test
    fun aCountryShowsItsChannels() {
        val activity = Robolectric.buildActivity(CountryActivity::class.java).setup().get()
        val root = activity.window.decorView
        waitUntil { root.shows("India") }
        clickText(root, "India")
        waitUntil { root.shows("Sports One") && root.shows("Daily News") && root.shows("Classic Movie") }
        assertEquals(false, root.shows("World News"))
    }

    @Test
    fun aSearchListsTheMatchingChannelsOrNone() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java, Intent()).setup().get()
        val root = activity.window.decorView
        val input = activity.findViewById<EditText>(R.id.search_input)
        val requests = server.requests
        input.setText("  ")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A blank query leaves server.requests as it was, so no request is sent.
        assertEquals(requests, server.requests)
        input.setText("news")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { root.shows("World News") && root.shows("Daily News") }
        assertEquals(false, root.shows("Sports One"))
        input.setText("weather")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A query with no matches shows the empty text and clears the earlier results.
        waitUntil { activity.findViewById<View>(R.id.empty_text).visibility == View.VISIBLE }
        assertNull(findText(root, "World News"))
    }
}
