/*
 * After a successful reload it updates the navigation drawer footer visibility, provided the
 * fragment is still attached. Errors are ignored and change nothing.
 */
package app.fragments

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ApiClient

class ReloadCallback(private val fragment: NavigationDrawerFragment) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        if (fragment.getActivity() == null) return
        fragment.updateFooterVisibility()
    }

    override fun onError(error: ApiClient.ApiResult) {
    }
}
