/*
 * Handles the server reply to signing up for an agenda item shown in AgendaDetailActivity. On
 * success it updates the in-memory item and stores the returned myAgendaItems value in the
 * conference preferences. It then closes the progress dialog, confirms with a snackbar and
 * rebuilds the sign-up controls. On failure it picks a snackbar message by searching the error
 * body for known codes in a fixed order.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import app.util.AppUtils
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class AgendaRegisterCallback(
    private val activity: AgendaDetailActivity,
    private val pointsDelta: Int
) : ResultCallback<JSONObject?> {

    override fun onSuccess(response: JSONObject?) {
        activity.agendaItem?.let { item ->
            item.isFree = true
            // The caller supplies pointsDelta, so with a delta of 1 a count of 10 becomes 11.
            item.attendeeCount += pointsDelta
        }
        // A null response, or a missing key, passes null to putString.
        activity.getConferenceConfig()?.prefs?.putString(
            "myAgendaItems",
            response?.let { col -> AppUtils.optStringOrNull(col, "myAgendaItems") }
        )
        activity.dismissDialog()
        activity.showSnackbarOnContent(activity.getString(R.string.signed_in))
        activity.setupSignUp()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        // The checks run top to bottom and the first match wins. The generic "code" check comes
        // after the specific codes, so a body holding both "1037" and "code" shows the limit
        // message. A null body falls through to the connection error.
        when {
            error.body?.let { err -> JsonUtil.containsText(err, "jsonObject.toString()", "1012") } == true ->
                activity.showSnackbar(activity.getString(R.string.error_activity_already_register))
            error.body?.let { err -> JsonUtil.containsText(err, "jsonObject.toString()", "1037") } == true ->
                activity.showSnackbar(activity.getString(R.string.error_agenda_register_reached_limit))
            error.body?.let { err -> JsonUtil.containsText(err, "jsonObject.toString()", "1069") } == true ->
                activity.showSnackbar(activity.getString(R.string.error_agenda_already_registered))
            error.body?.let { err -> JsonUtil.containsText(err, "jsonObject.toString()", "1031") } == true ->
                activity.showSnackbar(activity.getString(R.string.error_no_free_place_agenda))
            error.body?.let { err -> JsonUtil.containsText(err, "jsonObject.toString()", "code") } == true ->
                activity.showSnackbar(activity.getString(R.string.error))
            else ->
                activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }
}
