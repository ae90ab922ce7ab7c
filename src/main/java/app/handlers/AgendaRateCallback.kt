/*
 * Handles the server's reply to an agenda rating request. On success it saves the comment and
 * rating in preferences under keys that include the agenda item id, reloads the activity's agenda
 * preferences and shows a confirmation. On failure it picks an error message. Both paths close the
 * progress dialog first.
 */
package app.handlers

import app.account.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent

class AgendaRateCallback (private val activity: AgendaDetailActivity, private val comment: String, private val rating: Float) : ResultCallback<JSONObject> {

    override fun onSuccess(o: JSONObject) {
        activity.dismissDialog()
        activity.preferencesManager.putString("agenda_comment_" + activity.agendaItem?.id, comment)
        // toInt truncates the rating, so 4.5 is stored as 4.
        activity.preferencesManager.putInt("agenda_rate_" + activity.agendaItem?.id, rating.toInt())
        activity.loadAgendaPreferences()
        activity.showSnackbarOnContent(activity.getString((R.string.agenda_rated_send_ok)))
    }

    override fun onError(error: ApiClient.ApiResult)   {
        activity.dismissDialog()
        val jsonObject = error.body
        // The code 1062 is matched anywhere in the body's text. The start time is converted from
        // milliseconds to whole seconds for the formatter.
        if (jsonObject != null) {
            // error code 1062 means the item cannot be rated yet
            activity.showSnackbar(if (jsonObject.toString().contains("1062")) activity.getString(R.string.error_rate_not_yet, DateFormatUtil.formatTimestampForZone(activity.getTimeZone(),
                (activity.agendaItem?.startDate!!.time / 1000).toInt(), DateFormatUtil.dateTimeFormat)) else activity.getString(R.string.error))
        } else {
            // A missing body is reported as a connection error, not as a server refusal.
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }

}
