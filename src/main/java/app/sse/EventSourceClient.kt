package app.sse

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One server-sent-events stream: prepare makes the call for the request, and the caller enqueues
 * it with an SseResponseHandler, which reads the events and reports them to the listener.
 * Cancelling the call ends the stream.
 */
class EventSourceClient(var request: Request, val listener: SseListener) {

    var options: OkHttpClient = SseOptions().client

    lateinit var call: Call

    fun prepare(request: Request) {
        this.request = request.newBuilder().header("Accept", "text/event-stream").build()
        listener.onConnecting()
        call = options.newCall(this.request)
    }
}
