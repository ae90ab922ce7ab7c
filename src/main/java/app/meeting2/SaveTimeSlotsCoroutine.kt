package app.meeting2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity

/** The save of the chosen time slots (saveTimeSlots) as a coroutine body for launch. */
class SaveTimeSlotsCoroutine(
    private val activity: MeetingTimeSlotsActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveTimeSlots()
}
