/*
 * Cancellation handler taking the cause: logs the request URL, then cancels the OkHttp call,
 * ignoring any error that cancel throws.
 */
package app.listeners

import okhttp3.Call as HttpCall

class CancelOnCancellation(val call: HttpCall) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        logDebug("CANCELLED ${call.request().url}")
        try {
            call.cancel()
        } catch (ex: Throwable) {
        }
    }

}
