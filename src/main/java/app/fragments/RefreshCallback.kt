/*
 * When a partners sync finishes, this clears the fragment's secondaryTask and stops its refresh
 * spinner. After a success, it also reloads data, but only while the fragment is still attached.
 */
package app.fragments

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient

class RefreshCallback(private val fragment: PartnersFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(r: JSONObject) {
        fragment.secondaryTask = null
        fragment.boundData?.refreshLayout?.setRefreshing(false)
        if (fragment.activity != null && r != null) {
            fragment.loadData()
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.secondaryTask = null
        fragment.boundData?.refreshLayout?.setRefreshing(false)
    }
}
