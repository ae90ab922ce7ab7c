package app.diff

/** Change payloads for partial rebinds: VALUE means only the like count and state changed. */
object DiffPayload {
    enum class Type { VALUE }
}
