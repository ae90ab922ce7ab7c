/*
 * Handles the reply to a vote on an agenda question. Success stores the chosen level on the
 * Reward, re-sorts the questions and refreshes the list. Failure picks a snackbar message from the
 * body: connection error, already voted, or generic. The Reward is changed only after the server
 * accepts, so a failed vote leaves the local level as it was.
 */
package app.handlers

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.account.ResultCallback
import app.listeners.showSnackbar
import app.model.Reward
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class VoteCallback : ResultCallback<Any> {
    private val activity: AgendaQuestionsActivity
    private val tag: Reward
    /**
     * The level to apply to tag once the vote succeeds.
     */
    private val level: Int

    public override fun onSuccess(result: Any) {
        result as JSONObject

        activity.dismissDialog()
        tag.level = level

        // Sorting runs before notifyDataSetChanged so the list redraws in the new order.
        activity.sortQuestions()
        if (activity.adapter != null) {
            activity.adapter!!.notifyDataSetChanged()
        }
    }

    public override fun onError(apiResult: ApiClient.ApiResult) {
        activity.dismissDialog()

        val errorMessage: String

        if (apiResult.body == null) {
            errorMessage = activity.getString(R.string.error_connection)
        } else if (JsonUtil.containsText(apiResult.body!!, "jsonObject.toString()", "1074")) {
            errorMessage = activity.getString(R.string.error_vote_already)
        } else {
            errorMessage = activity.getString(R.string.error)
        }
        // The activity's root view must be a CoordinatorLayout, or this cast throws.
        activity.showSnackbar(errorMessage, activity.binding.root as CoordinatorLayout)
    }

    constructor(activity: AgendaQuestionsActivity, tag: Reward, level: Int) {
        this.activity = activity
        this.tag = tag
        this.level = level
    }
}
