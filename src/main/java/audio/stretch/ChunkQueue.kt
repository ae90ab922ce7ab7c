/*
 * Holds mutable head and tail counters next to a queue held as Any.
 */
package audio.stretch

class ChunkQueue(
    var head: Int,
    var tail: Int
) {

    var queue: Any = ArrayDeque<Any>()
}
