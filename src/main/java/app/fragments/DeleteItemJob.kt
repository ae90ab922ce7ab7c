/*
 * Deletes one chat message from the chat database while a progress dialog shows, and is invoked as
 * a plain function. On success the message is found in the adapter by id and removed. On failure a
 * snackbar separates a connection error (no JSON body) from any other error.
 */
package app.fragments

import app.account.ResultCallback
import app.chat.ChatMessage
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient

internal class DeleteItemJob(private val fragment: ChatFragment, private val item: ChatMessage) : () -> Unit {
    override fun invoke() {
        fragment.showProgressById(R.string.deleting)
        fragment.chatDb?.deleteMessage(item, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                val jsonObject = result as JSONObject?
                fragment.dismissProgress()
                val adapter = fragment.adapter ?: return
                // The lookup uses the id, not the position, so the right row is removed even if
                // the list shifted. If the id is absent, nothing changes.
                val indexOfFirst = adapter.items.indexOfFirst { it.id == item.id }
                if (indexOfFirst >= 0) {
                    adapter.items.removeAt(indexOfFirst)
                    adapter.notifyItemRangeRemoved(indexOfFirst, 1)
                }

            }

            override fun onError(error: ApiClient.ApiResult) {
                fragment.dismissProgress()
                val jsonError = error.json
                val errorMessage = if (jsonError == null) fragment.getString(R.string.error_connection) else fragment.getString(R.string.error)
                AppHelpers.showSnackbar(fragment, errorMessage, anchor = fragment.boundData?.snackbarAnchor)
            }
        })
    }
}
