/*
 * Receives the survey list from the server for the results screen. A successful reply is parsed
 * with Gson into a SurveyList and stored on the activity, then given to the RecyclerView adapter.
 * Both paths clear pendingCall and stop the pull-to-refresh spinner.
 */
package app.handlers

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.ResultCallback
import app.adapters.SurveyAdapter2
import model.SurveyList
import com.google.gson.Gson
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class SurveyResultsCallback(private val activity: SurveyResultsActivity) : ResultCallback<Any> {

    override fun onSuccess(result: Any) {
        // The result must be a JSONObject; any other type throws ClassCastException before
        // pendingCall is cleared.
        val jsonObject = result as JSONObject
        activity.pendingCall = null
        activity.surveys = Gson().fromJson(jsonObject.toString(), SurveyList::class.java)

        (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false

        val surveys = activity.surveys
        // A reply with no survey list leaves the adapter unchanged, although activity.surveys
        // still holds the parsed object.
        if (surveys != null && surveys.getSurveys() != null) {
            val adapter = (activity.binding.recyclerViewSurveys as RecyclerView).adapter
            // Only a SurveyAdapter2 is updated; notifyDataSetChanged redraws every row.
            if (adapter is SurveyAdapter2) {
                adapter.surveys = surveys.getSurveys()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * On failure, the surveys already shown stay in place.
     */
    override fun onError(error: ApiClient.ApiResult) {
        activity.pendingCall = null
        (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false
    }
}
