/*
 * Holds one user's profile as decoded from JSON with kotlinx.serialization. Every field is
 * nullable, so a JSON null decodes without failing, and the JSON key gamification_points maps to
 * gamificationPoints. The timeSlotIds property has no storage of its own and reads and writes
 * blockedTerms.
 */
package pl.elnobex.mkonferencja.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class UserKt(
        val admin: Boolean?,
        val bio: String?,
        var blockedTerms: List<Int>?,
        val company: String?,
        val contactEmail: String?,
        val contactPhone: String?,
        val emailNotifications: Boolean?,
        val firstName: String?,
        @SerialName("gamification_points")
        val gamificationPoints: Int?,
        val hotel: String?,
        val hotelRoom: String?,
        val id: Int?,
        val isPublic: Boolean?,
        val lastName: String?,
        val link: String?,
        val registered: Boolean?,
        val registrationId: String?,
        val role: String?,
        val socialEndomondo: String?,
        val socialFacebook: String?,
        val socialInstagram: String?,
        val socialLinkedin: String?,
        val socialTwitter: String?,
        val socialXing: String?,
        val socialYouTube: String?,
        val tableNumber: String?,
        val tags: List<JsonElement>?,
        val title: String?,
) {
    /** The user's own time slots are the terms blocked for meetings with others. */
    var timeSlotIds: List<Int>?
        get() = blockedTerms
        set(value) {
            // Because timeSlotIds has no backing field, it is not serialized itself. Writing it
            // replaces blockedTerms, which is serialized and also counts in equals, hashCode and
            // copy.
            blockedTerms = value
        }
}
