/*
 * Receives the participant's free calendar terms requested by loadParticipantCoroutine. It appends
 * each term's start to activity.pendingTimeSlots and stores the first term's length in
 * pendingIndex. It then reads locally stored meetings with meetingStatus 1 and removes any pending
 * start equal to such a meeting's ownerId. Finally it closes the loading dialog opened before the
 * request.
 */
package app.meeting2

import android.database.Cursor
import app.account.ResultCallback
import app.listeners.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import model.Meeting

class ParticipantFreeHoursCallback(
    val activity: MeetingActivity,
) : ResultCallback<Any?> {
    override fun onSuccess(result: Any?) {
        val response = result as JSONObject?
        val terms = response?.optJSONArray("availableTerms")
        if (terms != null) {
            for (i in 0 until terms.length()) {
                val term = terms.optJSONObject(i)
                // optInt yields 0 when a key is missing, so a term without "from" adds slot 0.
                val from = term.optInt("from")
                val to = term.optInt("to")
                // Only the first term sets the length; for example from 600 to 630 gives
                // pendingIndex 30.
                if (i == 0) activity.pendingIndex = to - from
                activity.pendingTimeSlots.add(from)
            }
        }
        val unavailable = java.util.ArrayList<Int>()
        // meetings stored locally with meetingStatus = 1
        val dbHelper = MKApp.instance!!.getChatManager().dbHelper
        // The query runs synchronously on the thread that delivers this callback.
        val cursor: Cursor = dbHelper.readableDatabase.rawQuery("SELECT * FROM Meeting WHERE meetingStatus = 1", null)
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop below
        // adds nothing.
        cursor.moveToFirst()
        val meetings = java.util.ArrayList<Meeting>()
        while (!cursor.isAfterLast) {
            meetings.add(dbHelper.meetingFromCursor(cursor))
            cursor.moveToNext()
        }
        cursor.close()
        // drop the free hours already taken by those meetings
        for (meeting in meetings) {
            for (hours in activity.pendingTimeSlots) {
                if (meeting.ownerId == hours) {
                    unavailable.add(hours)
                }
            }
        }
        // Matches are collected first and removed afterwards, so pendingTimeSlots is not modified
        // while it is being iterated.
        activity.pendingTimeSlots.removeAll(unavailable)
        activity.dismissDialog()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        // A status code of 0 is treated as a connection failure; any other code shows the generic
        // error.
        if (error.statusCode == 0) {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        } else {
            activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
