/*
 * Receives Firebase pushes, stores the text in preferences as unseen, and posts a notification
 * that opens tv when tapped. Dependencies come from the service component that componentManager
 * builds lazily from this service. onMessageReceived relies on onCreate having filled prefsUtil
 * first.
 */
package com.dradavo.badam.gcm

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ads.PrefsUtil
import app.ads.RemoteConfigUtil
import com.dradavo.badam.core.ServiceComponent
import com.dradavo.badam.tv
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dev.liveal.backvm.R

/** Keeps a pushed message for Main to show once, and notifies on the main channel. */
class MessagingService : FirebaseMessagingService(), GeneratedComponentManager<Any> {

    lateinit var urlUtil: RemoteConfigUtil
    lateinit var prefsUtil: PrefsUtil

    private val componentManager by lazy { ServiceComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        (generatedComponent() as ServiceComponent).inject(this)
        // Injection runs before super.onCreate so prefsUtil is set before the base service can
        // deliver a message; reading it unset would throw.
        super.onCreate()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The data payload's "message" key wins over the notification body; a push with neither is
        // dropped, with nothing saved or shown.
        val text = message.data["message"] ?: message.notification?.body ?: return
        prefsUtil.saveString("message", text)
        prefsUtil.saveString("message_seen", "no")
        val open = PendingIntent.getActivity(this, 0, Intent(this, tv::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
            .setSmallIcon(R.drawable.ic_noti_hd)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // The fixed id 2 makes a newer push replace the earlier notification instead of adding a
        // second one.
        NotificationManagerCompat.from(this).notify(2, notification)
    }
}
