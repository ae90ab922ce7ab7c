/*
 * Fills the news screen's category spinner from the `article_categories` array of a JSON response
 * and keeps the kept entries in `activity.jsonItems`, so that a spinner position matches the same
 * index in that array. The dialog is closed on both success and error. Errors are reported as a
 * connection problem when there is no body, and as a generic error otherwise.
 */
package admin.push.listeners

import android.widget.ArrayAdapter
import app.account.ResultCallback
import app.listeners.showSnackbar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class CategoriesCallback(val activity: AdminNewsActivity) : ResultCallback<Any?> {
  override fun onSuccess(`object`: Any?) {
    val json = `object` as JSONObject?
    val jsonItems = json?.optJSONArray("article_categories")
    // A missing or empty array leaves `jsonItems` and the spinner as they were, but the dialog is
    // still dismissed.
    if (jsonItems != null && jsonItems.length() != 0) {
      activity.jsonItems = JSONArray()
      for (i in 0 until jsonItems.length()) {
        val jsonObject: JSONObject? = jsonItems.optJSONObject(i)
        // Categories with status "d" are left out
        val isRemoved = jsonObject != null && jsonObject.optString("status") == "d"
        if (!isRemoved) {
          activity.jsonItems?.put(jsonObject)
        }
      }
      if (activity.jsonItems == null) {
        activity.jsonItems = JSONArray()
      }
      val itemSpinner = arrayOfNulls<String>(activity.jsonItems?.length() ?: 0)
      for (i in 0 until (activity.jsonItems?.length() ?: 0)) {
        try {
          val jsonObject: JSONObject = activity.jsonItems!!.getJSONObject(i)
          itemSpinner[i] = jsonObject.optString("name")
        } catch (e: JSONException) {
          e.printStackTrace()
        }
      }
      val adapter = ArrayAdapter(activity, R.layout.spinner_item, itemSpinner)
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
      activity.binding.spinner.adapter = adapter
      // A previous selection is restored only while it still fits the new list.
      if (activity.selectedIndex in 0 until itemSpinner.size) {
        activity.binding.spinner.setSelection(activity.selectedIndex)
      }
    }
    activity.dismissDialog()
  }

  override fun onError(error: ApiClient.ApiResult) {
    activity.dismissDialog()
    if (error.body == null) {
      val message = activity.getString(R.string.error_connection)
      activity.showSnackbar(message)
    } else {
      val message = activity.getString(R.string.error)
      activity.showSnackbar(message)
    }
  }
}
