/*
 * Runs a channel as a foreground audio stream. onStartCommand reads the channel, quality and type
 * from the start intent, playMusic asks the server to resolve the channel, and onChannelInfoLoaded
 * builds request headers and hands the returned link to the player. A failure at any step shows a
 * toast and calls stopSelf, which leads to onDestroy: it releases the player, clears the shared
 * currentChannel and broadcasts "radio". onCreate posts the foreground notification before any
 * start command arrives, and keeps its builder so later progress and text updates reuse it.
 */
package com.dradavo.badam.core

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.android.volley.Request
import com.android.volley.VolleyError
import com.dradavo.badam.ActivityConfigChecker
import com.dradavo.badam.Main
import com.dradavo.badam.model.Channel
import dev.liveal.backvm.R
import util.ToastHelper
import u4.MediaItem
import request.ApiRequest
import t4.Player
import t4.DefaultPlayer.PlayerBuilder
import entity.ResolveResponse
import app.ads.NetworkRequestManager
import app.ads.PlayerDetector
import app.ads.PrefsUtil
import app.ads.RemoteConfigUtil
import javax.inject.Inject

class AudioService : HiltServiceBase(), Player.PlayerListener {

  /**
   * Built on first access and registered with this service as its listener, so player errors and
   * buffering state reach onPlayerError and updateNotificationProgress.
   */
  private val player: Player by lazy { PlayerBuilder(this).build().apply { addListener(this@AudioService) } }

  @Inject
  lateinit var urlUtil: RemoteConfigUtil

  @Inject
  lateinit var prefsUtil: PrefsUtil

  @Inject
  lateinit var networkUtil: NetworkRequestManager

  private var notificationBuilder: NotificationCompat.Builder? = null
  private var notificationManager: NotificationManager? = null

  /**
   * Both values come from the start intent, defaulting to 0, and are sent as the quality and type
   * query parameters of the resolve request.
   */
  private var musicQuality: Int = 0
  private var musicType: Int = 0

  /**
   * Broadcasting action "radio" lets receivers refresh their playing state; a channel start and
   * onDestroy both send it.
   */
  private fun broadcastRadioUpdate() {
    val intent = Intent().apply {
      action = "radio"
    }
    sendBroadcast(intent)
  }

  /**
   * The channel id is appended with no separator, so URL index 1 must already end where the id
   * belongs; for id 7, quality 2 and type 0 the request URL is that base followed by
   * "7&quality=2&type=0".
   */
  private fun playMusic(channel: Channel) {
    broadcastRadioUpdate()
    // Only the builder changes here; the new text appears the next time updateNotificationProgress
    // posts the notification.
    notificationBuilder?.run {
      setContentText("You're listening to \"${channel.title}\"")
      setStyle(NotificationCompat.BigTextStyle().bigText("You're listening to \"${channel.title}\""))
    }
    networkUtil.addToRequestQueue(
      ApiRequest(
        Request.Method.GET, urlUtil.getUrlAt(1) + channel.id + "&quality=" + musicQuality + "&type=" + musicType,
        ::onChannelInfoLoaded,
        ::onChannelInfoError,
      ),
    )
  }

  /**
   * The generic toast appears only when handleError returns false, but the service stops in both
   * cases.
   */
  private fun onChannelInfoError(error: VolleyError) {
    if (!networkUtil.handleError(error)) ToastHelper.show(this, R.string.errors_occurred)
    stopSelf()
  }

  private fun onChannelInfoLoaded(response: String) {
    // A null parse result, for example from an empty body, ends the service before any field is
    // read.
    val data = networkUtil.gson.fromJson(response, ResolveResponse::class.java) ?: run {
      ToastHelper.show(this, R.string.errors_occurred)
      stopSelf()
      return
    }
    if (data.status == "ok") {
      // User-Agent and Referer are added only when non-empty.
      val headers = hashMapOf<String, String>()
      if (data.details.userAgent.isNotEmpty()) headers["User-Agent"] = data.details.userAgent
      if (data.details.referer.isNotEmpty()) headers["Referer"] = data.details.referer

      // Decoded head headers are added last, so they replace User-Agent or Referer under the same
      // key; bad Base64 or JSON is ignored, and playback continues with the headers built so far.
      ActivityConfigChecker.resolveHead(data.details.head)?.let {
        try {
          @Suppress("UNCHECKED_CAST")
          headers.putAll(networkUtil.gson.fromJson(String(Base64.decode(it, Base64.NO_WRAP)), Map::class.java) as Map<String, String>)
        } catch (e: Exception) {
          // malformed extra headers are ignored
        }
      }

      if (data.details.link.isNotEmpty()) {
        player.setMediaItem(MediaItem(Uri.parse(data.details.link), headers = headers))
        // The media item must be set and prepared before play is called.
        player.prepare()
        player.play()
      } else {
        ToastHelper.show(this, R.string.no_data_found)
        stopSelf()
      }
    } else {
      ToastHelper.show(this, R.string.no_data_found)
      stopSelf()
    }
  }

  /**
   * Removes the foreground notification and clears currentChannel so other components see nothing
   * playing.
   */
  private fun releasePlayer() {
    player.release()
    stopForeground(true)
    currentChannel = null
  }

  /**
   * The indeterminate bar shows while visible is true, and it is re-posted under id 1, replacing
   * the foreground notification.
   */
  override fun updateNotificationProgress(player: Player?, visible: Boolean) {
    notificationBuilder?.setProgress(0, 0, visible)?.run {
      notificationManager?.notify(1, build())
    }
  }

  override fun onPlayerError(player: Player?, errorString: CharSequence?) {
    stopSelf()
    ToastHelper.show(this, R.string.errors_occurred)
  }

  /**
   * The notification uses the radio channel that HDApp creates on Android 8 and later.
   */
  override fun onCreate() {
    super.onCreate()
    notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    val intent = Intent(this, Main::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    val stopIntent = Intent(this, AudioService::class.java)
    stopIntent.action = "stop"
    // The STOP action sends this service an intent with action "stop", which onStartCommand turns
    // into stopSelf.
    val stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE)
    val builder =
      NotificationCompat.Builder(applicationContext, getString(R.string.notification_channel_id_r))
        .setContentTitle(getString(R.string.app_name))
        .setSmallIcon(R.drawable.ic_noti_hd)
        .setColor(ContextCompat.getColor(this, R.color.primaryColor))
        .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        .setAutoCancel(false)
        .setProgress(0, 0, true)
        .setOnlyAlertOnce(true)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .addAction(
          NotificationCompat.Action.Builder(null, "STOP", stopPendingIntent).build(),
        )

    // Id 1 is shared with updateNotificationProgress, so both post the same notification.
    startForeground(1, builder.build())
    notificationBuilder = builder
  }

  override fun onDestroy() {
    super.onDestroy()

    releasePlayer()

    val intent = Intent().apply {
      action = "radio"
    }
    sendBroadcast(intent)
  }

  /**
   * A null intent does nothing, and START_NOT_STICKY means the system does not restart the service
   * after killing it.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    intent?.run {
      if (action == "stop") {
        stopSelf()
      } else {
        // currentChannel is set before the online check, so it stays set until stopSelf leads to
        // onDestroy and releasePlayer.
        currentChannel = getParcelableExtra("data")

        musicQuality = intent.getIntExtra("quality", 0)
        musicType = intent.getIntExtra("type", 0)

        currentChannel?.also {
          if (PlayerDetector.isOnline(this@AudioService, prefsUtil)) {
            playMusic(it)
          } else {
            stopSelf()
          }
        } ?: stopSelf()
      }
    }

    return Service.START_NOT_STICKY
  }

  companion object {
    /**
     * Shared by every instance and readable from outside the service; it is null whenever no
     * channel is active.
     */
    var currentChannel: Channel? = null
  }

  /**
   * Returning null means the service can only be started, not bound.
   */
  override fun onBind(intent: Intent?): IBinder? {
    return null
  }
}
