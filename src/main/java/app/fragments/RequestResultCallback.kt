/*
 * Handles the result of a matching request: it always dismisses progress, then reloads matchings
 * on success or shows an error snackbar.
 */
package app.fragments

import app.account.ResultCallback
import app.handlers.JsonUtil
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient
import app.nav.AppHelpers

class RequestResultCallback(private val fragment: MatchingFragment) : ResultCallback<JSONObject> {
	override fun onSuccess(result: JSONObject) {
		fragment.dismissProgress()
		fragment.loadMatchings()
	}

	override fun onError(result: ApiClient.ApiResult) {
		fragment.dismissProgress()
		// A body matched by JsonUtil.containsText with these arguments gives the matching-change
		// error. Any other body gives the generic error, and a null body gives the connection
		// error.
		AppHelpers.showSnackbar(fragment, if (result.body?.let { JsonUtil.containsText(it, "jsonObject.toString()", "1067") } == true)
			fragment.getString(R.string.error_cant_matching_change) else if (result.body != null) fragment.getString(R.string.error) else fragment.getString(R.string.error_connection))
	}
}
