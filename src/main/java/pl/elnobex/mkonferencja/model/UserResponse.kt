/*
 * Wraps a decoded user and a separate tags list, both nullable.
 */
package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class UserResponse(
    val tags: List<JsonElement>?,
    val user: UserKt?
)
