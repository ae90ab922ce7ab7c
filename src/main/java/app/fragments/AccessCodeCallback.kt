/*
 * Handles the server's reply to an access-code check for one conference picked from the events
 * list. On success it hides the fragment's progress indicator, marks the code as confirmed in that
 * conference's own encrypted preferences, and then starts the conference launch. On failure it
 * picks one message and shows it in a snackbar, but only while the fragment is attached to an
 * activity.
 */
package app.fragments

import app.account.ResultCallback
import app.model.Conference
import app.nav.AppHelpers
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class AccessCodeCallback(private val fragment: EventsListFragment, private val group: Conference) : ResultCallback<Any> {

    override fun onSuccess(result: Any?) {
        val json = result as JSONObject
        fragment.dismissProgress()
        // Confirmation is stored per conference under "config_" plus its slug, before the conference
        // is launched.
        EncryptedPrefs("config_" + group.slug, false).putBoolean("accessCodeConfirmed", true)
        // The launch runs in the fragment's lifecycle scope, so it is cancelled if the fragment is
        // destroyed before it finishes.
        fragment.lifecycleScope.launch {
            launchConference(fragment, group)
        }
    }

    override fun onError(result: ApiClient.ApiResult) {
        // If the fragment has no activity, nothing happens here, and the progress indicator is not
        // dismissed.
        fragment.activity?.let {
            var error: JSONObject? = result.body
            // Later checks override earlier ones: a generic error, then a connection error when
            // there is no body, then a wrong-code message for 403. Last comes the server's own
            // message when "1042" appears in the errors array. For example, a 403 whose errors are
            // [{"code":1042,"message":"X"}] shows "X".
            var errorMsg: String = fragment.getString(R.string.error)
            if( error == null ) {
                errorMsg = fragment.getString(R.string.error_connection)
            }

            if( result.statusCode == 403 ) {
                errorMsg = fragment.getString(R.string.error_incorrect_code)
            }

            if( error != null ) {
                var errors: JSONArray? = error.optJSONArray("errors")
                if( errors != null && errors.length() > 0 ) {
                    var errorsString = errors.toString();
                    // The match is a plain text search over the whole serialized array, and the
                    // message is always taken from its first element.
                    if (errorsString.contains("1042")) {
                        var errorObj = errors.optJSONObject(0);
                        errorMsg = errorObj.optString("message");
                    }
                }
            }

            fragment.dismissProgress()
            AppHelpers.showSnackbar(fragment, errorMsg)
        }
    }
}
