/*
 * Ends a request for ChatRoomsFragment and treats success and error alike: it clears primaryTask
 * and, while the fragment is still attached, resets refreshRequested and reloads its data.
 */
package app.fragments

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient

class PushLoadCallback(
    private val fragment: ChatRoomsFragment
) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        fragment.primaryTask = null
        if (fragment.activity != null) {
            fragment.refreshRequested = false
            fragment.loadData()
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.primaryTask = null
        if (fragment.activity != null) {
            fragment.refreshRequested = false
            fragment.loadData()
        }
    }
}
