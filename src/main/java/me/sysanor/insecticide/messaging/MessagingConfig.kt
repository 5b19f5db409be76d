/*
 * Posts a reminder notification that opens MainActivity when tapped. The reminder's string id
 * doubles as notification id and PendingIntent request code, so each text keeps a slot of its own.
 */
package me.sysanor.insecticide.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.StringRes
import android.support.v4.app.NotificationCompat
import com.henkel.homemat.R
import me.sysanor.insecticide.MainActivity

object MessagingConfig {

    private const val REMINDER_CHANNEL = "reminders"

    /** Posts the reminder with the given text; a tap opens the app. */
    fun sendOpenAppRemainderNotification(context: Context?, @StringRes stringId: Int) {
        // Without a context nothing is posted.
        context ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26 on. Creating an existing channel again is allowed,
            // so this runs on every call.
            manager.createNotificationChannel(NotificationChannel(REMINDER_CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // A distinct request code per text keeps the PendingIntents of different reminders apart.
        val open = PendingIntent.getActivity(context, stringId, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, REMINDER_CHANNEL)
                .setSmallIcon(R.drawable.led_low)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(stringId))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
        // Posting the same reminder again replaces its earlier notification, while different
        // reminders stack.
        manager.notify(stringId, notification)
    }
}
