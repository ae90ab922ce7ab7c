package app.listeners

import coroutine.ResumeHandle
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback(val continuation: ResumeHandle<HttpResponse>, val exception: IOException?) :
    HttpCallback {

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        continuation.resume(response)
    }

    override fun onFailure(call: HttpCall, e: IOException) {
        // A cancelled continuation is not resumed again, so the failure is dropped.
        if (continuation.isCancelled) return
        // A prepared exception, when given, is delivered with e as its cause; otherwise e itself.
        exception?.initCause(e)
        continuation.resumeWithException(exception ?: e)
    }

}
