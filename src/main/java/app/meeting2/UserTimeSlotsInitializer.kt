/*
 * Loads meetings and the current user on IO, then stores the user's blocked terms as `userSlotIds`
 * and builds the pager.
 */
package app.meeting2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity
import pl.elnobex.mkonferencja.model.UserKt

internal object UserTimeSlotsInitializer {

    suspend fun run(activity: MeetingTimeSlotsActivity) {
        var user: UserKt? = null

        withContext(Dispatchers.IO) {
            activity.loadMeetings()

            val scheduleManager = ConferenceManager(activity)
            user = scheduleManager.getUser().user
        }

        // Null when there is no user or no blocked terms.
        activity.userSlotIds = user?.blockedTerms

        activity.setupViewPager()
    }
}
