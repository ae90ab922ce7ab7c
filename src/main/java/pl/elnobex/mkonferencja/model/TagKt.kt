package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable

/**
 * Gamification tag from the stored "gameTags" JSON. toString gives the name, which the tag spinner
 * shows.
 */
@Serializable
data class TagKt(
    val id: Int,
    val name: String
) {
    /** The other fields of the server's tag rows, so a stored list of them decodes. */
    var assignable: Boolean = true
    var status: String = ""
    var version: Int = 0

    override fun toString(): String = name
}
