/*
 * Handles the API reply to a conference-switch request made from the QR scanner. On success it
 * looks up a survey by the stored tag and opens it, or shows an error dialog when no survey
 * matches. Both paths first clear the fragment's pendingRequest and stop early if the fragment is
 * no longer attached to an activity. conferencesRef is a shared holder, so the survey found here
 * is also visible to whoever created this callback.
 */
package app.fragments

import app.account.ResultCallback
import app.handlers.JsonUtil
import app.model.Course
import app.nav.AppHelpers
import kotlin.jvm.internal.Ref.ObjectRef
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class ConferenceSwitchCallback(
    private val fragment: QrScannerFragment,
    private val conferencesRef: ObjectRef<Course?>,
    private val manager: DatabaseHelper,
    private val conferenceId: String,
    private val requestId: Long
) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        // Cleared before the attachment check, so a detached fragment is not left holding a
        // pending request.
        fragment.pendingRequest = null
        if (fragment.getActivity() == null) return

        conferencesRef.element = manager.getSurveyByTag(this.conferenceId)
        if (conferencesRef.element != null) fragment.openSurvey(conferencesRef.element!!.id)
        else AppHelpers.showMessageDialog(
            fragment,
            fragment.getString(R.string.error),
            fragment.getString(R.string.empty),
            null,
            fragment.getString(R.string.ok),
        )

        fragment.enforceMinimumDelay(requestId)
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.pendingRequest = null
        if (fragment.getActivity() == null) return

        // A body matching "End of input" gets the empty-message dialog and returns at once; any
        // other error shows the connection error text.
        if (error.body != null && JsonUtil.containsText(
                error.body,
                "error.`object`.toString()",
                "End of input"
            )
        ) {
            AppHelpers.showMessageDialog(
                fragment,
                fragment.getString(R.string.error),
                fragment.getString(R.string.empty),
                null,
                fragment.getString(R.string.ok),
            )
            return
        }
        AppHelpers.showMessageDialog(
            fragment,
            fragment.getString(R.string.error),
            fragment.getString(R.string.error_connection),
            null,
            fragment.getString(R.string.ok),
        )

        fragment.enforceMinimumDelay(requestId)
    }
}
