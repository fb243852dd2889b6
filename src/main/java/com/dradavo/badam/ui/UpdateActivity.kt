/*
 * Shows the app update screen from the stored config's appInfo and either opens a web page or
 * downloads the new APK itself. When a download URL is set, the download button starts
 * ApkDownloadTask. The task disables the button, streams the file into internal storage while
 * reporting percent progress, checks its length and that its signatures match the installed app,
 * and deletes the file if anything fails. onPostExecute then re-enables the button and, if the
 * file still exists, hands it to the system package installer through an ACTION_VIEW intent.
 */
package com.dradavo.badam.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import dev.liveal.backvm.R
import databinding.ActivityUpdateBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection
import util.ToastHelper

class UpdateActivity : BindingActivity<ActivityUpdateBinding>(R.layout.activity_update) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags are set before super.onCreate. statusBarColor only takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, and both exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.secondaryColor)
        }
        super.onCreate(savedInstanceState)
        binding.apply {
            val appInfo = prefsUtil.getConfig()?.appInfo
            if (appInfo != null) {
                downloadButton.setOnClickListener {
                    // An empty download URL means there is no direct APK, so the button falls back
                    // to opening the site page in a browser.
                    if (appInfo.downloadUrl.isEmpty()) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(appInfo.siteUrl)
                            )
                        )
                    } else {
                        ApkDownloadTask(this@UpdateActivity).execute(appInfo.downloadUrl)
                    }
                }
                siteButton.setOnClickListener {
                    // The site button prefers the download URL, so when both are set it opens the
                    // APK link rather than the site.
                    val url = if (appInfo.downloadUrl.isEmpty())
                        appInfo.siteUrl
                    else
                        appInfo.downloadUrl
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                }
                // An empty description keeps the layout's default text.
                if (appInfo.description.isNotEmpty())
                    descriptionText.text = appInfo.description
            } else {
                // Without a stored appInfo, only the site button gets a handler, pointing at a
                // fixed address, and the download button does nothing.
                siteButton.setOnClickListener {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://app-updates.example")
                        )
                    )
                }
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    inner class ApkDownloadTask(private val appContext: Context) :
        AsyncTask<String?, String, File>() {
        override fun doInBackground(vararg urls: String?): File? {
            // The APK always lands at the same path in internal storage, and FileOutputStream
            // truncates it, so each download replaces the previous file. onPostExecute treats the
            // file's existence as success.
            val outputFile = File(appContext.filesDir, "app.apk")
            if (isCancelled) return outputFile
            var output: OutputStream? = null
            var input: InputStream? = null
            try {
                val url = URL(urls[0])
                val connection: URLConnection = url.openConnection()
                connection.connect()
                // getContentLength returns -1 when the server sends no length, which turns off
                // both the percent updates and the length check below.
                val fileLength: Int = connection.getContentLength()
                // download the file
                output = FileOutputStream(outputFile)
                input = connection.getInputStream()
                var total: Long = 0
                val data = ByteArray(1024)
                var count: Int
                while (input.read(data).also { count = it } != -1) {
                    total += count.toLong()
                    output.write(data, 0, count)
                    // progress is only known when the server sent a content length
                    if (fileLength > 0) {
                        // Multiplying before dividing keeps whole percents exact. For example,
                        // 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                        val percent = total * 100 / fileLength
                        publishProgress(percent.toInt().toString())
                    }
                }
                output.flush()
                output.close()
                input.close()
                // A known length that differs from the bytes read means the stream ended early.
                // The throw routes to the cleanup in the catch.
                if (fileLength > 0 && total != fileLength.toLong()) {
                    throw IOException("Incomplete download")
                }
                // Only a package signed with the same certificates as the installed app is kept. A
                // file from another signer is deleted instead of installed.
                if (!isSignedLikeThisApp(outputFile)) {
                    throw IOException("Package signature does not match")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                output?.close()
                input?.close()
                // Any failure, including the length and signature checks, deletes the file, which
                // is how onPostExecute learns that the download failed.
                outputFile.delete()
            }
            return outputFile
        }

        private fun isSignedLikeThisApp(apk: File): Boolean {
            val pm = appContext.packageManager
            @Suppress("DEPRECATION")
            val archive = pm.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNATURES)?.signatures
            @Suppress("DEPRECATION")
            val installed = pm.getPackageInfo(appContext.packageName, PackageManager.GET_SIGNATURES).signatures
            if (archive.isNullOrEmpty() || installed.isNullOrEmpty()) return false
            // Signatures are compared as sets, so order does not matter but every certificate must
            // match on both sides. A file that cannot be parsed as a package yields null and fails
            // the check.
            return archive.toSet() == installed.toSet()
        }

        override fun onPostExecute(result: File) {
            super.onPostExecute(result)
            binding.downloadButton.setText(R.string.download)
            binding.downloadButton.isEnabled = true
            // A missing file means the background step failed and removed it.
            if (!result.exists()) {
                ToastHelper.show(this@UpdateActivity, R.string.errors_occurred)
                return
            }
            ToastHelper.show(this@UpdateActivity, R.string.installing)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        appContext, appContext.packageName + ".provider",
                        result
                    ),
                    "application/vnd.android.package-archive"
                )
            } else {
                intent.setDataAndType(
                    Uri.fromFile(result),
                    "application/vnd.android.package-archive"
                )
            }
            try {
                appContext.startActivity(intent)
            } catch (e: Exception) {
                ToastHelper.show(this@UpdateActivity, R.string.errors_occurred)
                e.printStackTrace()
            }
        }


        override fun onProgressUpdate(vararg values: String?) {
            super.onProgressUpdate(*values)
            // values[0] is the percent string from publishProgress, shown through the
            // downloadingPercent format.
            values[0]?.let {
                binding.downloadButton.text = getString(R.string.downloadingPercent, it)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Disabling the button before the task runs stops a second download from starting
            // while this one is in progress.
            binding.downloadButton.isEnabled = false
            binding.downloadButton.setText(R.string.downloading)
        }
    }
}
