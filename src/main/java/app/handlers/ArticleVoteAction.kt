/*
 * Sends a vote for one news article when invoked as a no-argument action. It shows a progress
 * dialog, POSTs a JSON body with the article id to the article-vote endpoint in the current
 * language, and passes the reply to a NewsVoteCallback wrapped in MyVotesCallback.
 */
package app.handlers

import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.MyVotesCallback

class ArticleVoteAction(
    private val activity: NewsDetailActivity,
    private val articleId: Int
) : Function0<Unit> {
    override operator fun invoke() {
        activity.showDialogById(R.string.in_progress)
        val sync = ConferenceSync(activity)
        val callback = NewsVoteCallback(activity)
        // The base URL comes from the session manager; the !! throws NullPointerException if
        // MKApp.instance is not yet set.
        val url = "${MKApp.instance!!.getSessionManager().activityUrl}/article-vote.json${sync.buildLangQuery()}"
        val request = sync.buildJsonPostRequest(
            url,
            JSONObject().apply {
                // If put fails, the exception is only printed and the request is still sent
                // without article_id.
                try {
                    put("article_id", articleId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        )
        request.enqueue(MyVotesCallback(sync, callback))
    }
}
