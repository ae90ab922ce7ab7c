package app.handlers

import app.account.ResultCallback
import app.account.UserManager
import app.model.Course
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DataRequest

/**
 * Opens the survey once its conference is known, fetching user groups first when it is not stored
 * locally.
 */
suspend fun openSurveyCoroutine(
    activity: MainActivity,
    conferenceId: Int,
    surveyId: Int,
) {
    val conference = Ref.ObjectRef<Course?>()

    // The lookup runs on the IO dispatcher; its result leaves the block through the Ref holder.
    withContext(Dispatchers.IO) {
        conference.element = MKApp.instance!!.getGroupManager().findConferenceById(conferenceId)
    }

    // No local conference: the survey opens only after the groups request succeeds, and nothing
    // opens on error.
    if (conference.element == null) {
        DataRequest(activity).execute(
            UserManager.getUserGroupsArray(),
            object : ResultCallback<Any> {
                override fun onSuccess(result: Any?) {
                    val json = result as JSONObject?
                    MainActivity.openSurvey(activity, conferenceId, surveyId)
                }

                override fun onError(error: ApiClient.ApiResult) {
                }
            },
        )
    } else {
        MainActivity.openSurvey(activity, conferenceId, surveyId)
    }
}
