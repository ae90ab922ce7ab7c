package app.network

import app.account.ResultCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient
import java.io.IOException

/**
 * Reply handler of a matching status change. A successful reply is passed on with its body (an
 * empty object when there is none); an unsuccessful one goes to the failure path with the parsed
 * result. matchId is the match whose status was changed.
 */
class StatusChangeCallback(
    private val manager: ApiClient,
    private val callback: ResultCallback<JSONObject>,
    val matchId: Int
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        val body = manager.readBody(response)
        if (response.isSuccessful) {
            manager.postSuccess(callback, body ?: JSONObject())
        } else {
            manager.postResult(callback, manager.parseResponse(response, body))
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        manager.notifyError(callback)
    }
}
