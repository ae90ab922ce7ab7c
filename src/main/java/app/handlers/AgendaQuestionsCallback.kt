package app.handlers

import android.widget.BaseAdapter
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.model.Reward
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.manager.ApiClient

/**
 * Stores the vote count returned for a question and redraws the list so the new count shows.
 */
class AgendaQuestionsCallback(
    private val activity: AgendaQuestionsActivity,
    private val question: Reward,
) : ResultCallback<Any> {

    override fun onSuccess(result: Any?) {
        val json = result as JSONObject?
        activity.hideProgress()
        // A null result or a missing "votes" key both give 0 through the fallback and optInt.
        question.points = json?.optInt("votes") ?: 0

        val adapter: BaseAdapter? = activity.adapter
        adapter?.notifyDataSetChanged()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.hideProgress()

        // A null body means no server reply arrived, so a connection error is shown instead of a
        // server one.
        val body = error.body
        val message: String
        if (body != null) {
            // Error code 1074 means the vote was already cast
            val containsCode1074 = JsonUtil.containsText(body, "jsonObject.toString()", "1074")
            message = if (containsCode1074) {
                activity.getString(R.string.error_vote_already)
            } else {
                activity.getString(R.string.error)
            }
        } else {
            message = activity.getString(R.string.error_connection)
        }

        activity.showSnackbar(message, activity.binding.coordinatorLayout as CoordinatorLayout)
    }
}
