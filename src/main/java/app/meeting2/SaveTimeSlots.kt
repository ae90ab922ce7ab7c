/*
 * Completes the time-slot screen in one of two ways, depending on mode. In NEW_TIME_SLOT mode it
 * gathers the selected slot ids from every page fragment and returns them as the activity result,
 * with a derived start and end, without contacting the server. In any other mode it shows a
 * spinner on the save button, sends the ids on the IO dispatcher, copies them into the locally
 * stored user on success, and then closes the screen or shows an error snackbar.
 */
package app.meeting2

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.listeners.showSnackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity
import pl.elnobex.mkonferencja.meeting.TimeSlotsMode
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

suspend fun MeetingTimeSlotsActivity.saveTimeSlots() {
    // Mode 2 hands the selected range back to the caller instead of saving it
    val fromManager = mode == TimeSlotsMode.NEW_TIME_SLOT
    if (fromManager) {
        val selected = arrayListOf<Int>()

        // Ids are collected fragment by fragment in index order, so first and last come from the
        // first and last page that has a selection.
        for (idx in 0 until fragments.size()) {
            val timeSlotsFragment = fragments.valueAt(idx)
            timeSlotsFragment.getSelectedSlots()?.forEach { time -> selected.add(time.id) }
        }

        if (selected.size > 0) {
            val result = Intent().apply {
                putExtra("timestampFrom", selected.first())
                // The end is the last slot plus 15 minutes in seconds; for selected [36000, 36900]
                // the extras are from 36000 and to 37800.
                putExtra("timestampTo", selected.last() + 15 * 60)
                // The chosen slots, and the slots that were not free, as JSON arrays.
                putExtra("SELECTED_TIME_SLOTS", Json.encodeToString(ListSerializer(Int.serializer()), selected))
                putExtra("BLOCKED_TIME_SLOTS", Json.encodeToString(ListSerializer(Int.serializer()), selectedSlots))
            }
            setResult(Activity.RESULT_OK, result)
        }
        // The screen closes even with nothing selected; in that case no result is set.
        finish()

        return
    }
    val button = binding.buttonSave
    // Disabling the button blocks a second save while the request runs.
    button.isEnabled = false

    val progress = CircularProgressDrawable(this).apply {
        setColorSchemeColors(ContextCompat.getColor(this@saveTimeSlots, R.color.white))
        strokeWidth = 8f
    }

    button.icon = progress
    button.iconSize = 24.dpToPx
    progress.start()

    val result = withContext(Dispatchers.IO) {
        val start = System.currentTimeMillis()
        val manager = ConferenceManager(this@saveTimeSlots)
        val selected = arrayListOf<Int>()

        for (idx in 0 until fragments.size()) {
            val timeSlotsFragment = fragments.valueAt(idx)
            timeSlotsFragment.getSelectedSlots()?.forEach { time -> selected.add(time.id) }
        }

        val response = manager.sendUserTimeSlots(selected)

        // Only a 200 response updates the locally saved user with the newly sent ids.
        if (response.first.code == 200) {
            val responseUser = manager.getUser()
            responseUser.user?.timeSlotIds = selected
            manager.saveUser(responseUser)
        }

        // Keep the progress indicator visible for at least 500 ms
        val time = System.currentTimeMillis() - start
        if (time < 500) delay(500 - time)
        response
    }

    button.icon = null
    button.isEnabled = true
    // The button is enabled again before branching, so after an error snackbar the user can retry;
    // -1 gets the connection-error message.
    when (result.first.code) {
        200 -> finish()
        -1 -> showSnackbar(getString(R.string.error_connection), buttonCancel = button)
        else -> showSnackbar(getString(R.string.error), buttonCancel = button)
    }
}
