package model

import app.model.Stream

/**
 * Body of streams.json as Gson maps it.
 */
data class StreamResponse(
    val streams: ArrayList<Stream>?
)
