/*
 * Logs out from the login screen by clearing the session, wiping stored data on the IO dispatcher,
 * then finishing the activity once that completes.
 */
package app.handlers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.LoginActivity

suspend fun LoginActivity.loginBack() {
    MKApp.instance!!.getSessionManager().clearSession(this)
    withContext(Dispatchers.IO) {
        MKApp.instance!!.getDatabaseHelper().clearData()
    }
    finish()
}
