/*
 * Turns an alarm broadcast into a notification the user can tap, choosing what to show from the
 * intent's "type" extra: activity, agenda or meeting. Each branch reads its own extras and builds
 * an intent that opens MainActivity with slug, an action string and the id as text. It wraps that
 * intent in a one-shot, immutable PendingIntent and hands everything to showNotification. The
 * notification id and the PendingIntent request code are the same number: a per-type offset plus
 * the local id. A missing or unknown type posts nothing.
 */
package pl.elnobex.mkonferencja.receiver

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.DateFormatUtil

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getStringExtra("type")) {
            "activity" -> {
                val localId = intent.getIntExtra("activityId", 0)
                // For example, activityId 42 gives id and request code 1000042, and a missing
                // extra gives 1000000.
                val notificId = 1000000 + localId
                val slug: String? = intent.getStringExtra("slug")
                val title: String? = intent.getStringExtra("title")
                // Defaults to 15 minutes' worth of value when absent, and is filled into the
                // notifi_activity message.
                val time: Int = intent.getIntExtra("time", 15)
                val openIntent = Intent(context, MainActivity::class.java)
                openIntent.putExtra("slug", slug)
                openIntent.putExtra("action", "activity.VIEW")
                openIntent.putExtra("id", localId.toString())
                // NEW_TASK is needed to start an activity from a receiver's context, and
                // CLEAR_TASK makes MainActivity the root of a fresh task.
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val message: String = context.getString(R.string.notifi_activity, time)
                val contentIntent = PendingIntent.getActivity(context, notificId, openIntent, getPendingOneShotFlags())
                showNotification(context, notificId, title, message, contentIntent)
            }
            "agenda" -> {
                val localId = intent.getIntExtra("agendaId", 0)
                val next: Int = intent.getIntExtra("agendaStart", 0)
                val title: String? = intent.getStringExtra("agendaTitle")
                val slug: String? = intent.getStringExtra("slug")
                // A missing zone falls back to UTC before agendaStart is formatted.
                val timeZone: String = intent.getStringExtra("timeZone") ?: "UTC"
                val notificId = 2000000 + localId
                // Shadows the broadcast parameter, so from here on intent means the launch intent
                // for MainActivity.
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("slug", slug)
                intent.putExtra("action", "agenda.VIEW")
                intent.putExtra("id", localId.toString())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val timeStr: String = DateFormatUtil.formatTimestampForZone(timeZone, next, DateFormatUtil.dateTimeFormat)
                val contentIntent = PendingIntent.getActivity(context, notificId, intent, getPendingOneShotFlags())
                // Here the formatted start time is the title and the agenda title is the text, the
                // reverse of the other two branches.
                showNotification(context, notificId, timeStr, title, contentIntent)
            }
            "meeting" -> {
                val localId = intent.getIntExtra("meetingId", 0)
                val slug: String? = intent.getStringExtra("slug")
                val title: String? = intent.getStringExtra("title")
                // For example, meetingId 7 gives 400007.
                val notificId = 400000 + localId
                val openIntent = Intent(context, MainActivity::class.java)
                openIntent.putExtra("slug", slug)
                openIntent.putExtra("action", "meeting.meeting.VIEW")
                openIntent.putExtra("id", localId.toString())
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Unlike the activity message, this string takes no argument.
                val message: String = context.getString(R.string.notifi_meeting)
                val contentIntent = PendingIntent.getActivity(context, notificId, openIntent, getPendingOneShotFlags())
                showNotification(context, notificId, title, message, contentIntent)
            }
        }
    }

    private fun showNotification(
        context: Context,
        id: Int,
        title: String?,
        message: String?,
        intent: PendingIntent?
    ) {
        // Posts on the "general" channel. setDefaults(-1) is DEFAULT_ALL (sound, vibration,
        // lights), priority 0 is PRIORITY_DEFAULT, and auto-cancel removes the notification once
        // tapped. BigTextStyle lets a long message expand past one line.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, "general")
            .setSmallIcon(R.drawable.ic_push_icon)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message)).setPriority(0)
            .setAutoCancel(true)
            .setDefaults(-1)
            .setContentIntent(intent)

        // A null service means nothing is posted. Notifying with an id that is already shown
        // replaces that notification.
        val manager: NotificationManager? = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.notify(id, builder.build())
    }

}

/** A notification's tap intent is used once and never changed. */
private fun getPendingOneShotFlags(): Int = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
