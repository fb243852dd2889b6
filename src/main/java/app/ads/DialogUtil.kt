package app.ads

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Process
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import model.AppInfo
import com.dradavo.badam.MainP
import dev.liveal.backvm.R
import databinding.UsageTracker
import kotlin.system.exitProcess

object DialogUtil {

    fun showCopyright(activity: Activity, prefsUtil: PrefsUtil) {
        // Nothing is shown when no config is cached, when it fails to parse, or when it has no app
        // section, because the let chain stops at the first null.
        prefsUtil.getConfig()?.app?.let { info ->
            with(AlertDialog.Builder(activity)) {
                setTitle(R.string.copyright)
                setMessage(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(info.copyright, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        @Suppress("DEPRECATION")
                        Html.fromHtml(info.copyright)
                    }
                )
                setPositiveButton(R.string.close) { d, _ -> closeCopyright(d) }
                create().show()
            }
        }
    }

    fun showImportant(activity: Activity, app: AppInfo) {
        with(AlertDialog.Builder(activity)) {
            setTitle(R.string.important)
            setMessage(app.message)
            setPositiveButton(R.string.contact_us) { d, _ -> openContact(activity, app, d) }
            // Not cancelable, so back presses and outside taps do not close it. The contact button
            // passes a callback that finishes the activity.
            setCancelable(false)
            create().show()
        }
    }

    fun showExitConfirm(activity: Activity) {
        with(AlertDialog.Builder(activity)) {
            setMessage(R.string.exit_confirm)
            // Yes kills the app's own process and then calls exitProcess(1); No only cancels the
            // dialog.
            setPositiveButton(R.string.yes) { d, _ -> killApp(d) }
            setNegativeButton(R.string.no) { d, _ -> cancelExit(d) }
            create().show()
        }
    }

    /**
     * The callback, which may be null, receives true after the store has been opened and false on
     * cancel. The dialog cannot be dismissed without one of these two answers.
     */
    fun showInstallDialog(activity: Activity, msg: String, packageName: String, callback: ((Boolean) -> Unit)?) {
        with(AlertDialog.Builder(activity)) {
            setTitle(R.string.important)
            setMessage(msg)
            setPositiveButton(R.string.install) { d, _ -> installApp(activity, packageName, callback, d) }
            setNegativeButton(R.string.cancel) { d, _ -> onInstallCancelled(callback, d) }
            setCancelable(false)
            create().show()
        }
    }

    /**
     * Shows the stored message only when it is non-empty and message_seen is exactly "no". If
     * message_seen was never written, the method returns at once without showing anything.
     */
    fun showMessage(activity: Activity, prefsUtil: PrefsUtil) {
        val pref = prefsUtil.getString("message", "") ?: ""
        val check = prefsUtil.getString("message_seen", null) ?: return
        if (pref.isNotEmpty() && check == "no") {
            with(AlertDialog.Builder(activity)) {
                setTitle(R.string.message)
                setMessage(pref)
                setCancelable(false)
                setPositiveButton(R.string.close) { d, _ -> closeMessage(d) }
                create().show()
            }
            // The seen flag is set right after show(), not when close is pressed, so later calls
            // stay silent until something stores "no" again.
            prefsUtil.saveString("message_seen", "yes")
        }
    }

    fun showReportChannel(activity: Activity) {
        with(AlertDialog.Builder(activity)) {
            setTitle(R.string.report_channel)
            setMessage(R.string.report_channel_msg)
            setPositiveButton(R.string.close) { d, _ -> closeReport(d) }
            create().show()
        }
    }

    fun showStreamDialog(activity: Activity, prefsUtil: PrefsUtil, adUtil: AdFrequencyGate) {
        // Fields are prefilled from the last saved values, so the form reopens as it was left.
        val binding = UsageTracker.inflate(LayoutInflater.from(activity))
        val sysUa = System.getProperty("http.agent")
        binding.etUrl.setText(prefsUtil.getString("stream", ""))
        binding.etDrmLicense.setText(prefsUtil.getString("stream_drm", ""))
        // When the user-agent field is empty, its hint shows the system http.agent property.
        binding.etUserAgent.hint = sysUa
        binding.etUserAgent.setText(prefsUtil.getString("stream_ua", ""))
        binding.etReferer.setText(prefsUtil.getString("stream_ref", ""))
        // Ticking the checkbox shows the advanced section; unticking it hides the section with
        // GONE.
        binding.cbAdvance.setOnClickListener { v -> onAdvanceToggled(binding, v) }

        with(AlertDialog.Builder(activity)) {
            setView(binding.root)
            setPositiveButton("OK") { d, _ -> onStreamConfirmed(binding, prefsUtil, activity, adUtil, d) }
            setNegativeButton(R.string.cancel) { d, _ -> cancelDialog(d) }
            create().show()
        }
    }

    private fun onAdvanceToggled(binding: UsageTracker, v: View) {
        binding.lytAdvance.visibility = if (binding.cbAdvance.isChecked) View.VISIBLE else View.GONE
    }

    private fun onStreamConfirmed(binding: UsageTracker, prefsUtil: PrefsUtil, activity: Activity, adUtil: AdFrequencyGate, d: DialogInterface) {
        // An empty URL does nothing apart from the dialog closing. A non-empty URL is saved and
        // becomes the intent's data URI.
        if (binding.etUrl.text?.isEmpty() == false) {
            prefsUtil.saveString("stream", binding.etUrl.text.toString())
            val intent = Intent(activity, MainP::class.java)
            intent.data = binding.etUrl.text.toString().toUri()
            // Advanced fields are read and saved only while the box is ticked; otherwise their
            // stored values stay as they were. Each non-empty field is saved and added as an extra
            // ("drm_license", "ua", "ref"). Each empty field clears its saved value and adds no
            // extra.
            if (binding.cbAdvance.isChecked) {
                if (binding.etDrmLicense.text?.isNotEmpty() == true) {
                    prefsUtil.saveString("stream_drm", binding.etDrmLicense.text.toString())
                    intent.putExtra("drm_license", binding.etDrmLicense.text.toString())
                } else {
                    prefsUtil.saveString("stream_drm", "")
                }
                if (binding.etUserAgent.text?.isNotEmpty() == true) {
                    prefsUtil.saveString("stream_ua", binding.etUserAgent.text.toString())
                    intent.putExtra("ua", binding.etUserAgent.text.toString())
                } else {
                    prefsUtil.saveString("stream_ua", "")
                }
                if (binding.etReferer.text?.isNotEmpty() == true) {
                    prefsUtil.saveString("stream_ref", binding.etReferer.text.toString())
                    intent.putExtra("ref", binding.etReferer.text.toString())
                } else {
                    prefsUtil.saveString("stream_ref", "")
                }
            }
            // The activity is started inside the interstitial's completion lambda, so
            // AdFrequencyGate decides when navigation happens.
            adUtil.showInterstitial(activity) { activity.startActivity(intent) }
        }
    }

    private fun cancelDialog(d: DialogInterface) { d.cancel() }

    private fun closeCopyright(d: DialogInterface) { d.cancel() }

    private fun openContact(activity: Activity, info: AppInfo, d: DialogInterface) {
        SocialLinkOpener.openMessenger(activity, info) {
            activity.finish()
        }
    }

    private fun cancelExit(d: DialogInterface) { d.cancel() }

    private fun killApp(d: DialogInterface) {
        Process.killProcess(Process.myPid())
        exitProcess(1)
    }

    private fun installApp(activity: Activity, packageName: String, callback: ((Boolean) -> Unit)?, d: DialogInterface) {
        // The store is opened before the callback is told true.
        SocialLinkOpener.openStore(activity, packageName)
        callback?.invoke(true)
    }

    private fun onInstallCancelled(callback: ((Boolean) -> Unit)?, d: DialogInterface) {
        callback?.invoke(false)
    }

    private fun closeMessage(d: DialogInterface) { d.cancel() }

    private fun closeReport(d: DialogInterface) { d.cancel() }

}
