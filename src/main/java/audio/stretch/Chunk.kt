/*
 * Holds a sample buffer with its timestamp, stretch factor and release callback.
 */
package audio.stretch

import java.nio.ShortBuffer

data class Chunk(
    val buffer: ShortBuffer,
    val timeUs: Long,
    val timeStretch: Double,
    val release: () -> Unit
) {

    companion object {
        @JvmField
        val EMPTY = Chunk(ShortBuffer.allocate(0), 0L, 0.0) {}
    }
}
