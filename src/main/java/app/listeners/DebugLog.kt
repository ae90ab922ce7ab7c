package app.listeners

import android.util.Log

/**
 * Debug trace used across the app (start-up timings, module switches, server events).
 */
fun logDebug(message: String?) {
    Log.d("App", message ?: "null")
}
