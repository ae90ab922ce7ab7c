@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pf

import okio.Buffer
import okio.Options
import okio.Segment

/**
 * Hex digit bytes: index 0 to 15 gives the byte for that digit, lower-case letters for 10 to 15.
 */
@JvmField
val a: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Returns the text before the terminator at limit and skips past it. When limit > 0 and get(limit -
 * 1) is '\r', that byte is also excluded and two bytes are skipped: limit 3 on "ab\r\n" gives "ab"
 * and skips "\r\n".
 */
fun Buffer.a(limit: Long): String {
    if (limit > 0L && get(limit - 1) == '\r'.toByte()) {
        val result = readUtf8(limit - 1L)
        skip(2L)
        return result
    } else {
        val result = readUtf8(limit)
        skip(1)
        return result
    }
}

/**
 * Walks the trie in options.trie over the ring of segments starting at head. Returns the matched index,
 * -1 when nothing matched, or -2 when failOnNoMatch is set and the input ran out first.
 */
fun Buffer.b(options: Options, failOnNoMatch: Boolean): Int {

    // With no segment at all, the result is the same as running out of input.
    val initialSegment = this.head ?: return if (failOnNoMatch) -2 else -1
    var currentSegment: Segment? = initialSegment
    var bytesData = initialSegment.data
    var bytesOffset = initialSegment.pos
    var bytesLimit = initialSegment.limit

    val trie = options.trie
    var trieNodeOffset = 0

    var resultFromLastMatch = -1

    navigateTrie@ while (true) {
        // Each node starts with its kind and a select index (-1 for none). A negative kind is a
        // scan of that many bytes; a positive one is a select among that many bytes.
        val scanOrSelect = trie[trieNodeOffset++]

        val possibleSelectIndex = trie[trieNodeOffset++]
        if (possibleSelectIndex != -1) {
            resultFromLastMatch = possibleSelectIndex
        }

        // Input is exhausted, but the node's select index was still recorded above.
        if (currentSegment == null) {
            break
        }

        var nextStep: Int

        if (scanOrSelect < 0) {
            // Scan: every byte of the run has to match in order
            val trieLimit = trieNodeOffset + scanOrSelect * -1

            while (true) {
                val byteValue = bytesData[bytesOffset++].toInt() and 0xFF
                if (byteValue != trie[trieNodeOffset++]) {
                    return resultFromLastMatch
                }

                val isStopByte = trieNodeOffset == trieLimit

                if (bytesOffset == bytesLimit) {
                    currentSegment = currentSegment!!.next!!
                    bytesOffset = currentSegment.pos
                    bytesData = currentSegment.data
                    bytesLimit = currentSegment.limit

                    // The segments form a ring, so coming back to the first one means every byte
                    // was read. Ending in the middle of a scan run counts as running out of input.
                    if (currentSegment === initialSegment) {
                        if (!isStopByte) {
                            break@navigateTrie
                        }
                        // Null stops the walk on the next node, after its select index is taken.
                        currentSegment = null
                    }
                }

                if (isStopByte) {
                    nextStep = trie[trieNodeOffset]
                    break
                }
            }
        } else {
            // Select: the current byte picks one of several branches
            val checkTrieOffsetCount = scanOrSelect
            val byteValue = bytesData[bytesOffset++].toInt() and 0xFF
            val trieLimit = trieNodeOffset + checkTrieOffsetCount

            while (true) {
                // No branch accepts this byte.
                if (trieNodeOffset == trieLimit) {
                    return resultFromLastMatch
                }

                if (byteValue == trie[trieNodeOffset]) {
                    nextStep = trie[trieNodeOffset + checkTrieOffsetCount]

                    if (bytesOffset == bytesLimit) {
                        currentSegment = currentSegment.next!!
                        bytesOffset = currentSegment.pos
                        bytesData = currentSegment.data
                        bytesLimit = currentSegment.limit

                        if (currentSegment === initialSegment) {
                            currentSegment = null
                        }
                    }
                    break
                }

                trieNodeOffset++
            }
        }

        // A non-negative step is a final result. A negative one is the negated offset of the next
        // node.
        if (nextStep >= 0) {
            return nextStep
        }
        trieNodeOffset = -nextStep
    }

    // Reached only when the input ended before the walk finished.
    if (failOnNoMatch) {
        return -2
    }

    return resultFromLastMatch
}
