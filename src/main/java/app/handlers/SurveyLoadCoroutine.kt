/*
 * Loads a survey by the activity's surveyId and shows it. Reading the survey and creating the
 * UserManager happen together on Dispatchers.IO. For a logged-in user on a survey with passScore 1
 * and maxAttempts 0, the server is first told the quiz started. The survey is shown only if that
 * request returns HTTP 200. A missing survey simply closes the activity.
 */
package app.handlers

import android.content.ContentValues
import app.account.UserManager
import app.listeners.showShortToast
import app.model.Course
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager

internal suspend fun loadSurvey(activity: SurveyActivity) {
    val (survey: Course?, manager: UserManager) = withContext(Dispatchers.IO) {
        Pair(MKApp.instance!!.getGroupManager().getSurvey(activity.surveyId), UserManager(activity))
    }

    when {
        // finish is called without hideProgress on this branch.
        survey == null -> {
            activity.finish()
        }

        manager.isLoggedIn  -> {
            // Only this combination triggers the start report. Any other logged-in case displays
            // the survey directly.
            if (survey.passScore == 1 && survey.maxAttempts == 0) {
                var result = withContext(Dispatchers.IO) {
                    // A survey id of 0 is sent if id is null.
                    val response = ConferenceManager(activity).sendQuizStarted(survey?.id ?: 0)
                    // The local "started" flag is written only on HTTP 200, so a failed request
                    // leaves the row untouched.
                    if (response.first.code == HttpURLConnection.HTTP_OK) {

                        // Mark survey as started
                        MKApp.instance!!.getGroupManager().writableDatabase.apply {
                            ContentValues().apply {
                                put("started", 1)
                            }.let {
                                // The row is matched by the activity's surveyId, not by the
                                // survey's own id.
                                update("Survey", it, "id = ?", arrayOf(activity.surveyId.toString()))
                            }
                        }
                    }
                    // The whole response is returned so the main context can branch on its code.
                    response
                }

                // Present loaded survey
                if (result.first.code == HttpURLConnection.HTTP_OK) {
                    activity.title = survey.name
                    SurveyActivity.populateSurvey(activity, survey)
                    activity.hideProgress()
                }
                else {
                    // On any non-200 code, an error toast is shown and the activity closes.
                    activity.showShortToast(activity.getString(R.string.error))
                    activity.finish()
                    activity.hideProgress()
                }
            }
            else {
                activity.title = survey.name
                SurveyActivity.populateSurvey(activity, survey)
                activity.hideProgress()
            }
        }

        else -> {
            // Users who are not logged in see the survey without any start report.
            activity.title = survey.name
            SurveyActivity.populateSurvey(activity, survey)
            activity.hideProgress()
        }
    }
}

/** [loadSurvey] as a coroutine block for launch. */
@Suppress("FunctionName")
internal fun SurveyLoadCoroutine(activity: SurveyActivity): suspend CoroutineScope.() -> Unit = { loadSurvey(activity) }
