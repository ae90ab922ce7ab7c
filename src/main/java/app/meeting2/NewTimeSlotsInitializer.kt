/*
 * Prepares the meeting time-slot screen by showing its content and tinting the header icon, then
 * loads slot data in a coroutine before building the pager. Meetings load first on the IO
 * dispatcher, then optional JSON id lists from the intent fill `userSlotIds` and `selectedSlots`,
 * and the user's blocked terms are appended. `setupViewPager` runs only after that block returns,
 * so it always sees the filled lists.
 */
package app.meeting2

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity

internal object NewTimeSlotsInitializer {

    fun run(activity: MeetingTimeSlotsActivity) {
        activity.apply {
            binding.progressBar.visibility = View.GONE
            binding.errorView.visibility = View.GONE
            binding.headerIcon.visibility = View.VISIBLE
            // The tint uses the current conference's accent colour, or `R.color.accent2` when
            // there is no conference state or no accent colour.
            binding.headerIcon.setColorFilter(
                MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(
                    MKApp.instance!!, R.color.accent2
                ), PorterDuff.Mode.SRC_ATOP
            )
            binding.contentView.visibility = View.VISIBLE

            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    loadMeetings()

                    // TimeSlots requested by external source
                    intent?.getStringExtra("SELECTED_TIME_SLOTS")?.let { raw ->
                        if (raw.isNotEmpty()) {
                            // The JSON text `null` sets `userSlotIds` to null, and malformed JSON
                            // throws inside the coroutine before the pager is built.
                            val list = Json.decodeFromString<List<Int>?>(raw)
                            userSlotIds = list
                        }
                    }

                    intent?.getStringExtra("BLOCKED_TIME_SLOTS")?.let { raw ->
                        if (raw.isNotEmpty()) {
                            val list = Json.decodeFromString<List<Int>>(raw)
                            // Ids are added to what `selectedSlots` already holds rather than
                            // replacing it.
                            selectedSlots.addAll(list)
                        }
                    }

                    val scheduleManager = ConferenceManager(activity)
                    val user = scheduleManager.getUser()
                    // A missing user or null `blockedTerms` adds nothing.
                    selectedSlots.addAll(user.user?.blockedTerms ?: emptyList())
                }

                setupViewPager()
            }
        }
    }
}
