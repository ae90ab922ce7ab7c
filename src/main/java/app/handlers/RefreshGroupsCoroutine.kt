package app.handlers

import app.model.ConferenceGroup
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

/**
 * Reloads groups from the database and passes them on.
 */
suspend fun refreshGroupsCoroutine() {
    val conferenceManager = MKApp.instance!!.getDatabaseHelper()
    val dbConferences = Ref.ObjectRef<ArrayList<ConferenceGroup>?>()
    // The read runs on the IO dispatcher; its result leaves the block through the Ref holder.
    withContext(Dispatchers.IO) {
        dbConferences.element = conferenceManager.allGroups
    }
    // A null read is replaced by an empty list, so a list is always passed.
    conferenceManager.refreshGroups(
        false,
        dbConferences.element ?: ArrayList(),
    )
}
