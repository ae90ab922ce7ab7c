/*
 * Builds one `ScheduleItem` per 15 minutes for the day that contains `selectedMeetingId`, from
 * 00:00 to 23:45 in `AppTimeZone`. The slots are then marked in passes: slots outside
 * `timeRange()` are locked, `hiddenSlotIds` are disabled, `visibleSlotIds` are highlighted, and
 * `meetings` set size, response and enablement. The work runs on IO, then the list goes to the
 * adapter and the list scrolls to the focused slot on the caller's dispatcher.
 */
package app.meeting2

import app.model.ScheduleItem
import theme.AppTimeZone
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Generates the list of time slots for the RecyclerView,
 * applies pre-existing bookings and restrictions.
 */
internal object SlotDataGenerator {

    suspend operator fun invoke(fragment: SlotsFragment) = run(fragment)

    suspend fun run(fragment: SlotsFragment) {
        val timeSlots = mutableListOf<ScheduleItem>()
        // With no highlighted slot, index 28 is focused: 28 × 15 min = 07:00 on a standard day.
        var focusIndex = 28

        withContext(Dispatchers.IO) {
            // Build the full day range: 00:00 – 23:45
            val dayStart = Calendar.getInstance().apply {
                timeZone = AppTimeZone.timeZone()
                timeInMillis = fragment.selectedMeetingId
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val dayEnd = Calendar.getInstance().apply {
                timeZone = AppTimeZone.timeZone()
                timeInMillis = fragment.selectedMeetingId
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                // Next midnight minus 15 minutes is 23:45, the start of the last slot, which the
                // `<=` loop still includes.
                add(Calendar.HOUR_OF_DAY, 24)
                add(Calendar.MINUTE, -15)
            }

            val limitStart = fragment.timeRange().rangeStartOf()
            val limitEnd = fragment.timeRange().rangeEndOf()

            var slotTimestamp = dayStart.timeInMillis
            val dayEndTimestamp = dayEnd.timeInMillis

            while (slotTimestamp <= dayEndTimestamp) {
                // 15 × 60 × 1000 = 900,000 ms per slot.
                val nextSlot = slotTimestamp + (15 * 60 * 1000)
                // Slot ids are epoch seconds, the unit matched against the hidden and visible ids
                // and the meeting bounds.
                val slotSeconds = (slotTimestamp / 1000).toInt()

                var slot = ScheduleItem(slotSeconds)
                // A slot is locked when it starts before `limitStart` or does not end by
                // `limitEnd`: with `limitEnd` 18:00, the 17:45 slot stays open and 18:00 is
                // locked.
                if (slotTimestamp < limitStart || slotTimestamp > (limitEnd - 15 * 60 * 1000)) {
                    slot.locked = true
                    slot.enabled = false
                }

                timeSlots.add(slot)
                slotTimestamp = nextSlot
            }

            fragment.hiddenSlotIds?.forEach { hidden ->
                timeSlots.forEach { slot ->
                    if (hidden == slot.id) {
                        slot.enabled = false
                    }
                }
            }

            // Every match is highlighted, and focus goes to the last match found.
            fragment.visibleSlotIds?.forEach { visible ->
                timeSlots.forEachIndexed { index, slot ->
                    if (visible == slot.id) {
                        focusIndex = index
                        slot.highlighted = true
                    }

                }
            }

            fragment.meetings?.forEach { entry ->
                timeSlots.forEach { slot ->
                    val slotStartInSeconds: Int = slot.id
                    // A meeting covers slots in the half-open range [`ownerId`, `expiresAt`) in
                    // seconds.
                    if (slotStartInSeconds >= entry.ownerId && slotStartInSeconds < entry.expiresAt) {
                        if (!fragment.selectionEnabled) {
                            slot.enabled = false
                        } else {
                            val minDuration = 5
                            val maxDuration = 7
                            // `until` admits only sizes 5 and 6. This assignment overrides earlier
                            // passes, so a hidden or locked slot under such an entry becomes
                            // enabled again. A later entry overwrites an earlier one.
                            slot.enabled = entry.size in minDuration until maxDuration
                        }
                        slot.size = entry.size
                        slot.response = entry
                    }
                }
            }
        }

        // With no adapter, the built list is dropped.
        fragment.adapter?.let { adapter ->
            adapter.items = timeSlots
            adapter.refresh()
        }

        fragment.binding?.let { binding ->
            binding.recyclerView?.scrollToPosition(focusIndex)
        }
    }
}
