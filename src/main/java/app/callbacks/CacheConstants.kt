package app.callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.dialog.SelectionListener

/**
 * Shared callbacks that hold no state: the list adapter's selection listener and the result
 * callback of the drawer's activity launcher. Neither has anything to do when called.
 */
object CacheConstants : SelectionListener {

    /** The drawer only starts the activity; the result it returns is not used. */
    @JvmField
    val RESULT_CALLBACK = ActivityResultCallback<ActivityResult> { }

    /** Check state lives in the adapter's items, so a selection needs no further step here. */
    override fun onSelected() {
    }
}
