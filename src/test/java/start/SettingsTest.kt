/*
 * Robolectric tests that change Settings preferences and then check what Main does with them.
 * Choosing the theme switches night mode in activities that are already running. Choosing the
 * player sends playback straight to one installed player's screen. Turning data usage off leaves
 * the home screen's analytics events empty. Each test reaches the preference fragment through
 * settings() or fragmentOf() and changes a value before it checks Main, and the @Before and @After
 * hooks keep AppCompat's process-wide night mode from carrying between tests.
 */
package start

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.dradavo.badam.Main
import com.dradavo.badam.Settings
import com.dradavo.badam.model.Channel
import favorite.ui.HomeFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The h2000dp qualifier gives a 2000dp-tall screen; PreferenceFragmentCompat lists its preferences
 * in a RecyclerView, which creates views only for the rows that fit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SettingsTest : BackendTest() {

    private fun settings(): PreferenceFragmentCompat = fragmentOf(Robolectric.buildActivity(Settings::class.java).setup().get())

    /**
     * single() throws unless exactly one fragment is attached, and the cast fails if that fragment
     * is not a preference screen.
     */
    private fun fragmentOf(settings: Settings) = settings.supportFragmentManager.fragments.single() as PreferenceFragmentCompat

    private fun home(main: Main) = main.supportFragmentManager.fragments.first() as HomeFragment

    /** Activities of earlier tests in this process would take the theme too. */
    @Before
    fun noOtherActivities() {
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
    }

    /**
     * Night mode is static in AppCompatDelegate, so without this reset the night mode set below
     * would stay on for later tests.
     */
    @After
    fun systemTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun settingsListsThePreferencesAndDarkAppliesAtOnce() {
        // Main is built before the change so that the uiMode check below covers an activity that
        // was already running when the theme was chosen.
        val main = Robolectric.buildActivity(Main::class.java).setup()
        val controller = Robolectric.buildActivity(Settings::class.java).setup()
        val screen = fragmentOf(controller.get())
        assertEquals(listOf("key_theme", "key_player", "key_floating", "key_fl", "key_data_usage"),
            (0 until screen.preferenceScreen.preferenceCount).map { screen.preferenceScreen.getPreference(it).key })
        // setValue sets the value without calling OnPreferenceChangeListener, which the library
        // runs only for changes made through the UI.
        screen.findPreference<ListPreference>("key_theme")!!.value = "2"
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        for (activity in listOf(main.get(), controller.get())) {
            val night = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            assertEquals(Configuration.UI_MODE_NIGHT_YES, night)
        }
    }

    @Test
    fun choosingMxPlayerSkipsTheChooser() {
        val name = "com.mxtech.videoplayer.ad"
        install(name)
        settings().findPreference<ListPreference>("key_player")!!.value = "2"
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        home(main).playerUtil.play(main, Channel(101, "World News", "wn.png", "t", "[]", listOf(1, 1, 1)), 0, 0)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The peek leaves the intent queued, so nextStartedActivity below still returns it.
        waitUntil { app.peekNextStartedActivity() != null }
        assertEquals("$name.ActivityScreen", app.nextStartedActivity.component!!.className)
    }

    @Test
    fun dataUsageOffStopsAnalyticsRecording() {
        // performClick toggles the switch as a tap would, so its change listener runs too.
        settings().findPreference<SwitchPreferenceCompat>("key_data_usage")!!.performClick()
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        waitUntil { findText(main.window.decorView, "Daily News") != null }
        // Forgets the dialogs shown so far, so the dialog read below is the one this click opens.
        ShadowDialog.reset()
        clickText(main.window.decorView, "Daily News")
        assertTrue(findText(latestDialog().window!!.decorView, "Choose Player") != null)
        assertEquals(emptyList<Map<String, String>>(), home(main).analytics.events)
    }
}
