/*
 * This blocks the callback thread for the life of the stream, reading lines until the body ends or
 * the client's call is cancelled. The only state carried between lines is the event type and the
 * data gathered so far, and both are cleared after each blank line. The okhttp onFailure path
 * turns a cancellation into onClosed.
 */
package app.sse

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Reads a text/event-stream response line by line: "event:" sets the event type, each "data:"
 * line adds to the data, and an empty line dispatches the event. Comment lines (":") and other
 * fields are skipped. The listener hears onClosed when the stream ends or the call is cancelled.
 */
class SseResponseHandler(private val source: EventSourceClient) : Callback {

    override fun onResponse(call: Call, response: Response) {
        val listener = source.listener
        response.use {
            val body = it.body
            // Because use is inline, this return leaves onResponse itself, so a refused response
            // gives onFailure without onClosed.
            if (!it.isSuccessful || body == null) {
                listener.onFailure()
                return
            }
            listener.onOpen()
            try {
                val reader = body.source()
                var event: String? = null
                val data = StringBuilder()
                // Cancellation is checked only between lines. A read blocked at cancel time ends
                // through the IOException path.
                while (!call.isCanceled()) {
                    // Data gathered after the last blank line is dropped when the stream ends.
                    val line = reader.readUtf8Line() ?: break
                    when {
                        line.isEmpty() -> {
                            // Example: "event: ping" followed by a blank line gives no onMessage
                            // but still clears the type.
                            if (data.isNotEmpty()) {
                                listener.onMessage(event ?: "message", data.toString())
                            }
                            event = null
                            data.setLength(0)
                        }
                        line.startsWith(":") -> {}
                        else -> {
                            val colon = line.indexOf(':')
                            val field = if (colon >= 0) line.substring(0, colon) else line
                            // A line with no colon is a field with an empty value. Only one
                            // leading space is removed, so "data:  x" gives " x".
                            var value = if (colon >= 0) line.substring(colon + 1) else ""
                            if (value.startsWith(" ")) value = value.substring(1)
                            when (field) {
                                "event" -> event = value
                                "data" -> {
                                    // Example: "data: a" then "data: b" gives "a\nb".
                                    if (data.isNotEmpty()) data.append('\n')
                                    data.append(value)
                                }
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                if (!call.isCanceled()) {
                    listener.onFailure()
                }
            }
        }
        listener.onClosed()
    }

    override fun onFailure(call: Call, e: IOException) {
        if (call.isCanceled()) {
            source.listener.onClosed()
        } else {
            source.listener.onFailure()
        }
    }
}
