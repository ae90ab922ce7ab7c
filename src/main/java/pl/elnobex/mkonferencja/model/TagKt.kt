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
    override fun toString(): String = name
}
