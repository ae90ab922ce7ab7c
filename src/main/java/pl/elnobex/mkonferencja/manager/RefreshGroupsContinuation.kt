/*
 * Reads all groups on the IO dispatcher, then passes them to refreshGroups with true back on the
 * caller's dispatcher.
 */
package pl.elnobex.mkonferencja.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

internal suspend fun refreshGroupsInBackground() {
    val databaseHelper = MKApp.instance!!.getDatabaseHelper()
    withContext(Dispatchers.IO) {
        databaseHelper.allGroups
    }.let {
        databaseHelper.refreshGroups(true, it)
    }
}
