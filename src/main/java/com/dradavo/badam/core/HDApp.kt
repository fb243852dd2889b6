/*
 * Registers two notification channels when the app starts on Android 8 or later: a main channel
 * with vibration and lights, and the radio channel used by AudioService's foreground notification.
 */
package com.dradavo.badam.core

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import dev.liveal.backvm.R

class HDApp : HiltApplicationBase() {

  @TargetApi(Build.VERSION_CODES.O)
  private fun createNotificationChannels() {
    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    val channels = mutableListOf<NotificationChannel>()

    val mainChannel = NotificationChannel(
      getString(R.string.notification_channel_id),
      getString(R.string.notification_channel_name),
      NotificationManager.IMPORTANCE_DEFAULT,
    )

    mainChannel.enableVibration(true)
    // Android reads the first value as the delay before vibrating and the second as how long to
    // vibrate, so this waits one second, then vibrates for one second.
    mainChannel.vibrationPattern =
      longArrayOf(1000L, 1000L)
    mainChannel.enableLights(true)

    channels.add(mainChannel)

    val radioChannel = NotificationChannel(
      getString(R.string.notification_channel_id_r),
      getString(R.string.notification_channel_name_R),
      NotificationManager.IMPORTANCE_DEFAULT,
    )
    channels.add(radioChannel)

    // A null manager creates nothing; registering an existing channel again on a later launch
    // keeps the user's settings for it.
    manager?.createNotificationChannels(channels)
  }

  override fun onCreate() {
    super.onCreate()
    // NotificationChannel exists only from API 26, so older versions skip this.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannels()
    }
  }
}
