package app.sse

import okhttp3.Request

/**
 * Events of one server-sent-events stream (EventSourceClient). onMessage gets each dispatched
 * event with its type ("message" when the server names none) and its data lines joined by "\n".
 */
interface SseListener {
    fun onConnecting()

    fun onOpen()

    fun onMessage(event: String?, data: String?)

    /** The stream ended or was cancelled. */
    fun onClosed()

    /** The request could not be made or the server refused it. */
    fun onFailure()

    /** Called with the request about to be sent again; the returned request is used. */
    fun onPreRetry(request: Request?): Request?

    fun onRetry()
}
