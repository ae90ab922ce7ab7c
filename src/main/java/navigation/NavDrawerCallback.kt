package navigation

/**
 * Implemented by the events sort callback: called after the sort order or the "show old events"
 * choice changes, so the list is rebuilt.
 */
interface NavDrawerCallback {
    fun refreshEvents()
}
