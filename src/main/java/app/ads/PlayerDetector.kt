/*
 * Stateless helpers for the player screens. It gates startup on the stored remote config, which
 * can show an important notice, force an update or let the caller proceed. It checks connectivity,
 * counting an active tun0 interface as offline for non-pro users, requests the overlay permission,
 * and animates the mini player bound to a Channel. It also runs a report dialog whose query string
 * is sent through fetchWithProgress on the Volley queue. Callers pass in the PrefsUtil,
 * RemoteConfigUtil and NetworkRequestManager each call needs.
 */
package app.ads

import android.app.Activity
import android.app.ProgressDialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import extensions.showTextToast
import extensions.showToast

import com.android.volley.Request
import com.android.volley.Response
import com.dradavo.badam.AppInitializer
import com.dradavo.badam.core.AudioService
import com.dradavo.badam.model.Channel
import com.dradavo.badam.ui.UpdateActivity

import request.ApiRequest

import dev.liveal.backvm.R

import databinding.ReportDialogBinding

import java.net.NetworkInterface
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object PlayerDetector {
    private const val encoded =
        "GHY29tLmdvb2dsZS5hbmRyb2lkLmdtcy5hZHMuQWRBY3Rpdml0eQ=="

    fun ensureUpToDate(activity: Activity, prefsUtil: PrefsUtil, proceed: () -> Unit) {
        AppInitializer.initialize(activity)

        // With no stored config nothing further happens and `proceed` is never called.
        prefsUtil.getConfig()?.let {
            val pkgInfo= activity.packageManager.getPackageInfo(activity.packageName, 0)
            // API 28+ has a long version code; older releases widen the int field so it compares
            // with latestVersion as a Long.
            val versionCode: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                pkgInfo.longVersionCode
            else
                pkgInfo.versionCode.toLong()

            // Branch order matters: kind 2 wins even when an update is due. For example,
            // latestVersion 42 against versionCode 40 opens UpdateActivity and finishes the
            // caller, and proceed is skipped.
            when {
                it.data.kind == 2 -> {
                    DialogUtil.showImportant(activity, it.data)
                }

                it.data.latestVersion > versionCode -> {
                    activity.startActivity(Intent(activity, UpdateActivity::class.java))
                    activity.finish()
                }

                else -> {
                    proceed()
                }
            }
        }
    }

    fun showLinkChooser(context: Context, items: List<String>, onItemSelected: (position: Int) -> Unit) {
        // With zero or one item no dialog is shown and index 0 is delivered immediately.
        if (items.size > 1) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Multiple Link Available")
            builder.setItems(items.toTypedArray()) { _, it ->
                onItemSelected(it)
            }
            builder.create().show()
        } else {
            onItemSelected(0)
        }
    }

    /** The client's time token, the current GMT date in Base64, that stream addresses carry. */
    fun clientToken(): String = android.util.Base64.encodeToString(getGmtDate().toByteArray(), android.util.Base64.NO_WRAP)

    /**
     * Returns the constant exactly as stored; nothing here decodes it.
     */
    fun getEncoded(): String {
        return encoded
    }

    fun getGmtDate(): String {
        return try {
            // The pattern has no zero padding and uses a 12-hour clock with an AM/PM marker, so
            // the token text changes every second.
            val dateFormat = SimpleDateFormat("M/d/y h:m:s a", Locale.US)
            // TimeZone.getTimeZone falls back to GMT for IDs it does not recognise, so the zone is
            // GMT either way.
            dateFormat.timeZone = TimeZone.getTimeZone("gmt")
            dateFormat.format(Date())
        } catch (e: Exception) {
            // Any formatting failure returns an empty string rather than throwing.
            e.printStackTrace()
            ""
        }
    }

    fun isOnline(context: Context, prefsUtil: PrefsUtil): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // A null activeNetworkInfo counts as offline.
        var isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting

        // Without pro, an active VPN tunnel counts as offline
        if (isConnected && !prefsUtil.isProEnabled()) {
            val names = mutableListOf<String>()
            try {
                val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (intf in interfaces) {
                    if (intf.isUp) {
                        names.add(intf.name)
                    }
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Only the exact name tun0 is checked; an interface with any other name leaves the
            // result online.
            isConnected = !names.contains("tun0")
        }

        return isConnected
    }

    /**
     * Returns true below API 23 or when overlays are already allowed. Otherwise it opens the
     * settings screen for this package and returns false even if the user then grants it, so
     * callers must check again later.
     */
    fun requestOverlayPermission(context: Context): Boolean {
        var granted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            try {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.packageName)
                )
                // Needed because the context may not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(context, "Please select any other player", Toast.LENGTH_LONG).show()
            }
            granted = false
        }
        return granted
    }

    fun isTelevision(context: Context): Boolean {
        return (context
            .getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
            .currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    fun showPlayer(activity: Activity, urlUtil: RemoteConfigUtil, channel: Channel?) {
        // Each call attaches new listeners; the hide listener sets the layout GONE when slideDown
        // ends.
        val playerLay = activity.findViewById<ViewGroup>(R.id.radio_player2)

        val slideUp: Animation =
            AnimationUtils.loadAnimation(activity, R.anim.slide_up).apply {
                setAnimationListener(PlayerShowListener(playerLay))
            }

        val slideDown: Animation =
            AnimationUtils.loadAnimation(activity, R.anim.slide_down).apply {
                setAnimationListener(PlayerHideListener(playerLay))
            }

        when (channel) {
            null -> {
                playerLay.startAnimation(slideDown)
            }

            else -> {
                // Set visible before the slide-up starts so the view is laid out to animate;
                // PlayerShowListener sets it again on start.
                playerLay.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.rp_title).apply {
                    text = channel.title
                    isSelected = true
                    isSingleLine = true
                }
                val logo = activity.findViewById<ImageView>(R.id.rp_logo)
                BindingUtil.loadImage(logo, urlUtil.getImageUrl(channel.logo))
                // The stop button both stops AudioService and slides the player away.
                activity.findViewById<Button>(R.id.btn_rp_stop).setOnClickListener {
                    // Stop player
                    activity.stopService(Intent(activity, AudioService::class.java))
                    playerLay.startAnimation(slideDown)
                }

                playerLay.startAnimation(slideUp)
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so it is dismissed in both the success and the error
     * listener. The URL is `urlUtil.getUrlAt(2)` plus `param` appended as-is, so `param` must
     * already be encoded.
     */
    fun fetchWithProgress(
        activity: Activity,
        networkUtil: NetworkRequestManager,
        urlUtil: RemoteConfigUtil,
        param: String
    ) {
        val progress = ProgressDialog(activity)
        progress.setMessage("Please wait....")
        progress.setCancelable(false)
        progress.setCanceledOnTouchOutside(false)
        progress.show()

        val listener = Response.Listener<String> {
            progress.dismiss()
            activity.showTextToast("Your report has been submitted successfully. We will fix the problem soon.")
        }

        val error = Response.ErrorListener {
            progress.dismiss()
            activity.showToast(R.string.conn_error)
        }

        val request = ApiRequest(Request.Method.GET, urlUtil.getUrlAt(2) + param, listener, error)
        networkUtil.addToRequestQueue(request)
    }

    fun showOptionsDialog(
        context: Context,
        title: String,
        options: Array<String>,
        onItemSelected: (position: Int) -> Unit
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(options) { _, it ->
            onItemSelected(it)
        }
        builder.create().show()
    }

    fun showReportDialog(
        activity: Activity,
        channel: Channel,
        list: List<String>?,
        pref: PrefsUtil,
        networkUtil: NetworkRequestManager,
        urlUtil: RemoteConfigUtil
    ) {

        val reportBinding = ReportDialogBinding.inflate(
            LayoutInflater.from(activity)
        )
        reportBinding.title.text = "Report to \"%s\"".format(channel.title)
        // The link spinner appears only when there are at least two links.
        if (list != null && list.isNotEmpty() && list.size > 1) {
            reportBinding.dialogTextSp.visibility = View.VISIBLE
            reportBinding.spinner.visibility = View.VISIBLE
            reportBinding.spinner.adapter = ArrayAdapter(
                activity, android.R.layout.simple_spinner_dropdown_item, list
            )
        }

        val builder = AlertDialog.Builder(activity)
        builder.setView(reportBinding.root)
        builder.setCancelable(false)
        builder.setPositiveButton("Send") { _, _ ->
            val msg = reportBinding.messageInput.text.toString()
            // Uses the spinner pick for two or more links, the sole link for exactly one, and
            // otherwise an empty string.
            val selectedLink = when {
                list != null && list.isNotEmpty() && list.size > 1 -> list[reportBinding.spinner.selectedItemPosition]
                list != null && list.isNotEmpty() -> list.first()
                else -> ""
            }

            // Offline, which includes a tun0 tunnel for non-pro users, only shows a toast and
            // sends nothing.
            if (isOnline(activity, pref)) {
                // User id and channel id go in unencoded; title, link and message are URL-encoded,
                // so a title of "News One" becomes "News+One".
                val qs = "user_id=${pref.getUserId()}&ch_id=${channel.id}&ch_title=" +
                        "${URLEncoder.encode(channel.title, "utf-8")}&quality=" +
                        "${URLEncoder.encode(selectedLink, "utf-8")}&message=" +
                        URLEncoder.encode(msg, "utf-8")

                fetchWithProgress(
                    activity = activity,
                    networkUtil = networkUtil,
                    urlUtil = urlUtil,
                    param = qs
                )
            } else activity.showToast(R.string.no_conn)
        }
        // Cancel only closes the dialog; nothing is sent.
        builder.setNegativeButton("Cancel") { dlg, _ ->
            dlg.cancel()
        }
        builder.create().show()
    }

    fun isAndroid12Plus(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        var found = true
        try {
            // Only NameNotFoundException marks the package as absent; the returned info is not
            // used.
            context.packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            found = false
        }
        return found
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    fun prepare(activity: Activity, pref: PrefsUtil) {
    }
}
