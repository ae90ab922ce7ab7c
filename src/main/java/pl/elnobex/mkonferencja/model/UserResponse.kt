package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, both keys must be present, even when null.
 */
@Serializable
data class UserResponse(
    val tags: List<String>?,
    val user: UserKt?
)
