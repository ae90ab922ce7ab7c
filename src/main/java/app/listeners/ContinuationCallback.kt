/*
 * OkHttp callback that resumes a coroutine: a response resumes it and is closed if the coroutine
 * is already cancelled, and a failure resumes it with an exception unless it was cancelled.
 */
package app.listeners

import kotlinx.coroutines.CancellableContinuation as ResumeHandle
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.Response as HttpResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback(val continuation: ResumeHandle<HttpResponse>, val exception: IOException?) :
    HttpCallback {

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        continuation.resume(response) { response.close() }
    }

    override fun onFailure(call: HttpCall, e: IOException) {
        if (continuation.isCancelled) return
        // A Throwable's cause can be set only once, so a given exception must still have no cause;
        // it is then thrown wrapping e.
        exception?.initCause(e)
        continuation.resumeWithException(exception ?: e)
    }

}
