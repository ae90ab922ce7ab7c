/*
 * When invoked, checks whether meeting notifications are on in the app prefs and the meeting is
 * far enough away, and if so schedules a reminder broadcast to AlarmReceiver. It then sends the
 * change request whether or not an alarm was set, and MeetingPreviewCallback handles the reply.
 */
package app.meeting2

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.Lambda
import app.account.UserManager
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import pl.elnobex.mkonferencja.receiver.AlarmReceiver

class SendMeetingReminderTask(private val activity: MeetingPreviewActivity): Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // A missing config or prefs counts as off, because null == true is false.
        if(activity.appConfig?.prefs?.getBoolean("meetings_notifications", false) == true) {
            val now = System.currentTimeMillis() / 1000

            val meeting = activity.meeting!!

            // Only schedule a reminder if the meeting starts at least 15 minutes from now
            if (meeting.ownerId - 900 >= now) {
                val user = UserManager(activity.applicationContext).userProfile
                val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

                val intent = Intent(activity, AlarmReceiver::class.java)
                intent.putExtra("meeting", meeting)
                intent.putExtra("meetingId", meeting.id)
                intent.putExtra("slug", MKApp.instance!!.getSessionManager().slug)
                intent.putExtra("type", "meeting")

                val meetingType = activity.getString(R.string.meeting)
                // The title names the other person: if createdAt equals the current user's id, the
                // invited user is shown; otherwise the one in createdAt is shown.
                val participantId = if(meeting.createdAt == user.id) {
                    meeting.invited
                } else {
                    meeting.createdAt
                }

                val participant = DatabaseHelper.getParticipant(activity, participantId)
                intent.putExtra("title", "$meetingType - ${participant?.displayName()}")

                // The request code is id + 400000 (id 7 gives 400007), so each meeting gets its
                // own PendingIntent. Setting an equal one again replaces that meeting's earlier
                // alarm.
                val pendingIntent = PendingIntent.getBroadcast(
                    activity, meeting.id + 400000,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // Converts to milliseconds and moves 15 minutes earlier: ownerId 10000 gives
                // 10,000,000 - 900,000 = 9,100,000 ms.
                val start = meeting.ownerId * 1000L - (15 * 60 * 1000L)

                alarmManager?.set(AlarmManager.RTC_WAKEUP, start, pendingIntent)
            }
        }

        activity.showProgress(R.string.sending)
        // The progress shown above is hidden by MeetingPreviewCallback on both success and error.
        activity.repository.changeMeeting(
            activity.meeting!!.id, activity.meeting!!.key, activity.meeting!!.ownerId, activity.meeting!!.expiresAt, activity.meeting!!.version,
            1, MeetingPreviewCallback(activity)
        )
    }
}
