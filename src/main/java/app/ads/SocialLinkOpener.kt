/*
 * Opens external pages, store listings, a messenger chat and a share chooser, using values from
 * the stored config. The methods that read appInfo through PrefsUtil do nothing when the config or
 * appInfo is null. Most of them try an app URI scheme first and fall back to a web URL when no
 * activity handles it. openLink ignores that failure, and openMessenger passes it to an install
 * dialog.
 */
package app.ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import model.AppInfo
import dev.liveal.backvm.R

object SocialLinkOpener {

    /**
     * getEncodedValue returns this as it is; nothing in this object decodes it.
     */
    private val encodedValue = "XKSZ1niioWyFTXxbqSzYIHdxs="

    fun getEncodedValue(): String {
        return encodedValue
    }

    fun openPage(context: Context, prefsUtil: PrefsUtil) {
        val appInfo = prefsUtil.getConfig()?.appInfo()
        appInfo?.let {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("fb://page/${it.id()}")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // The web fallback has no catch of its own, so an ActivityNotFoundException from
                // it reaches the caller.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/${it.id()}")
                    )
                )
            }
        }
    }

    fun openLink(context: Context, prefsUtil: PrefsUtil) {
        val appInfo = prefsUtil.getConfig()?.appInfo()
        appInfo?.let {
            try {
                // When no activity handles the URL, nothing opens and no error is reported.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url())))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    fun openMessenger(activity: Activity, app: AppInfo, onDone: ((Boolean) -> Unit)?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user/${app.id()}")))
            // true is reported only when startActivity returns without throwing; otherwise onDone
            // is passed to DialogUtil.showInstallDialog along with the messenger package name.
            onDone?.invoke(true)
        } catch (e: ActivityNotFoundException) {
            val message = activity.getString(R.string.install_messenger)
            DialogUtil.showInstallDialog(activity, message, "com.facebook.orca", onDone)
        }
    }

    fun shareApp(context: Context, prefsUtil: PrefsUtil) {
        val appInfo = prefsUtil.getConfig()?.appInfo()
        appInfo?.let {
            // A plain-text share of the config's text, shown in a chooser whose title comes from
            // share_using.
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, it.text())
            context.startActivity(
                Intent.createChooser(
                    sharingIntent, context.getString(R.string.share_using)
                )
            )
        }
    }

    fun openStore(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    fun openGroup(context: Context, prefsUtil: PrefsUtil) {
        // Works like openPage but uses the group path on the app scheme; the web fallback uses the
        // same page URL as openPage.
        val appInfo = prefsUtil.getConfig()?.appInfo()
        appInfo?.let {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("fb://group/${it.id()}")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/${it.id()}")
                    )
                )
            }
        }
    }
}
