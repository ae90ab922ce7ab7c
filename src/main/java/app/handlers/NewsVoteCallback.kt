/*
 * Handles the server reply to a news vote on the detail screen. Success shows a confirmation and
 * locks voting; failure turns codes found in the error body into a message. Both paths close the
 * progress dialog last.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class NewsVoteCallback(val activity: NewsDetailActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        val msg = activity.getString(R.string.voted)
        activity.showSnackbarOnContent(msg)
        activity.disableVoting()
        activity.dismissDialog()
    }

    override fun onError(result: ApiClient.ApiResult) {
        val json = result.body
        val msg =
            if (json != null) {
                // The body is searched as plain text, so a code anywhere in it picks its branch;
                // checks run top to bottom, so 1055, 1058 or 1059 win over 1056 and 1057.
                val message = when {
                    json.toString().contains("1055")||
                            json.toString().contains("1058")||
                            json.toString().contains("1059") -> activity.getString(R.string.error_cant_vote)
                    json.toString().contains("1056") -> activity.getString(R.string.error_to_many_votes)
                    // Already voted also locks voting, as success does.
                    json.toString().contains("1057") -> activity.getString(R.string.error_already_voted).also {
                        activity.disableVoting()
                    }

                    else -> activity.getString(R.string.error)
                }
                message
            } else activity.getString(R.string.error_connection)
        activity.showSnackbar(msg)
        activity.dismissDialog()
    }
}
