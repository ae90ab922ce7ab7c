/*
 * Cancels the alarm for every cached conference activity by rebuilding each one's broadcast
 * PendingIntent and passing it to AlarmManager.cancel; a null context makes each cancel a no-op.
 */
package pl.elnobex.mkonferencja.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent


import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.receiver.AlarmReceiver

class RemoveAlarmsContinuation(private val context: Context?) {

    fun cancelAlarms() {
        MKApp.instance!!.getCachedConferenceManager().getActivities().forEach { activity ->
            val intent = Intent(context, AlarmReceiver::class.java)
            // The request code is the activity id plus 1000000, so id 42 gives 1000042. It has to
            // equal the code used when scheduling, or cancel will not match the intent.
            val alarmIntent = PendingIntent.getBroadcast(context, activity.id+1000000, intent, PendingIntent.FLAG_IMMUTABLE)
            (context?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(alarmIntent)
        }
    }
}
