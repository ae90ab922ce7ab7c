package app.model

import com.google.gson.annotations.SerializedName

/**
 * Live stream, as Gson maps it from the server and as the Stream table stores it. streamType 1
 * is a meeting to join, 0 and 2 are plain streams; times are in seconds. groupIds is the JSON list
 * of groups; storedGroupIds holds the same list as the Stream table's text when read from there.
 */
data class Stream(
    val id: Int,
    val streamType: Int,
    val streamStart: Int?,
    val streamEnd: Int?,
    val streamName: String?,
    val streamDescription: String?,
    val photo: String?,
    val streamPassword: String?,
    val streamCode: String?,
    val version: Int,
    val status: String?,
    val chatRoomId: Int,
    val storedGroupIds: String?,
    val groupIds: List<Int>?,
    val streamStartPlayingAt: Int?,
    @SerializedName("inList") val isInList: Boolean
) {
    /** The streams list reads: 0 web player (streamCode is its embed code or page), 1 video meeting, 2 video file. */
    val type: Int get() = streamType
    val url: String? get() = streamCode
    val meetingKey: String? get() = streamPassword
    val roomId: Int get() = chatRoomId
    val scheduledStart: Int? get() = streamStartPlayingAt
}
