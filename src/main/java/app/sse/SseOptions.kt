package app.sse

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Client settings for a server-sent-events stream: no read timeout, since the server keeps the
 * response open and writes events only now and then.
 */
class SseOptions {
    val client: OkHttpClient = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .build()
}
