package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable

/**
 * The participant's booked time slots, as start times in epoch seconds. Under default Json
 * settings the key must be present, even when null.
 */
@Serializable
data class TimeSlotsResponse(
    val timeSlots: List<Int>?
)
