/*
 * Configures the `main` consent component from a Config, then either starts it or opts out
 * depending on `prefs.shouldShowAds()`. Each reported choice is saved to prefs and then runs the
 * accept or decline Runnable. obtain() shares one instance, so this setup runs only on the first
 * call, and the dialog calls are gated on the same preference.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Pair

import com.android.nbx.imageloader.main

internal class ConsentManager private constructor(
    activity: Activity,
    val config: Config,
    private val prefs: PrefsUtil
) {

    /**
     * Read last in init, after start or opt-out has already run.
     */
    private val isServiceProcess: Boolean

    init {
        // All setters and the choice listener are applied before start or opt-out, so the
        // component is fully configured before either runs.
        main.set_button_color(config.buttonColor)
        main.set_decline_option(config.declineOption)
        main.set_tos_url(config.tosUrl)
        main.set_tracking_id(config.trackingId)
        main.set_jobid_range(config.jobIdRange.first, config.jobIdRange.second)
        main.set_choice_listener { onChoice(it) }
        if (prefs.shouldShowAds()) {
            main.start(activity)
        } else {
            // When ads should not be shown, start is never called.
            optOut(activity)
        }
        isServiceProcess = main.is_svc_process()
    }

    fun hasAccepted(ctx: Context): Boolean {
        // Only the value CHOICE_ACCEPT (1) counts as accepted; any other returned value is false.
        return main.get_choice(ctx) == CHOICE_ACCEPT
    }

    fun optOut(ctx: Context) {
        main.opt_out(ctx)
    }

    fun showDialog(activity: Activity, force: Boolean) {
        if (prefs.shouldShowAds()) {
            main.show_dialog(activity, force)
        }
    }

    /**
     * Passes force=false; showDialog then checks shouldShowAds a second time.
     */
    fun showDialogIfNeeded(activity: Activity) {
        if (prefs.shouldShowAds()) {
            showDialog(activity, false)
        }
    }

    private fun onChoice(choice: Int) {
        // The raw choice is persisted before the action runs. Any value other than 1 takes the
        // decline path.
        prefs.saveInt(LAST_CHOICE, choice)
        if (choice == CHOICE_ACCEPT) config.acceptAction.run() else config.declineAction.run()
    }

    /**
     * Every value is fixed except the two actions, which default to no-ops. obtain() always builds
     * a fresh Config, so custom actions must be assigned through `config` after obtain returns.
     */
    class Config {

        val buttonColor = "#3949ab"
        val tosUrl = "https://www.provider.example/terms/"
        val declineOption = "ADS"
        val trackingId: String? = null
        val jobIdRange: Pair<Int, Int> = Pair(1, 1000)
        var acceptAction: Runnable = Runnable { noOpAccept() }
        var declineAction: Runnable = Runnable { noOpDecline() }

        private fun noOpAccept() {}

        private fun noOpDecline() {}
    }

    companion object {
        private const val CHOICE_ACCEPT = 1
        private const val LAST_CHOICE = "lp"

        @Volatile
        private var instance: ConsentManager? = null

        /**
         * Uses double-checked locking on the volatile field. Once an instance exists, the activity
         * and prefs passed to later calls are ignored.
         */
        fun obtain(activity: Activity, prefsUtil: PrefsUtil): ConsentManager {
            if (instance != null) {
                return instance!!
            } else {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            ConsentManager(
                                activity,
                                Config(),
                                prefsUtil
                            )
                    }
                    return instance!!
                }
            }
        }
    }
}
