package app.model

/**
 * The push tags an admin can address, by tag id to tag name, in the order they are stored.
 */
class NotificationTagGroup(tags: List<NotificationTag>) {
    val tags: Map<Int, String> = tags.associateTo(LinkedHashMap()) { it.id to (it.name ?: "") }
}
