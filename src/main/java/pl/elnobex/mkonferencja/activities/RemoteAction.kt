package pl.elnobex.mkonferencja.activities

/**
 * Result extras a wall entry screen hands back to WallMessageActivity: the new comment count, the
 * comments and the entry.
 */
object RemoteAction {
    const val RESULT_NEW_MESSAGE_COUNT = "newMessageCount"
    const val RESULT_COMMENTS = "comments"
    const val RESULT_ITEM = "item"
}
