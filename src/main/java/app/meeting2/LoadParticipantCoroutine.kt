/*
 * Extension on MeetingActivity that fills the participant header for a meeting. A null participant
 * gets an add-user placeholder. Otherwise it fetches that participant's booked time slots on the
 * IO dispatcher into blockedTimeSlots. When calendar mode is 1, it also asks the chat manager for
 * their free hours, which ParticipantFreeHoursCallback appends to the just-cleared
 * pendingTimeSlots. Name, title and avatar tint are then set back in the caller's context.
 */
package app.meeting2

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.UserProfile2
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.model.TimeSlotsResponse

suspend fun MeetingActivity.loadParticipantCoroutine(participant: UserProfile2?) {
    binding.apply {
        ImageLoader.loadWithOptions(avatarView, participant?.photo, R.drawable.ic_no_avatar, false)


        // A null participant shows the placeholder state and returns early, so no time-slot fetch
        // or calendar request is made.
        if (participant == null) {
            imageView.visibility = View.VISIBLE
            titleView.visibility = View.GONE
            avatarView.setColorFilter(Color.WHITE)
            subtitleView.text = getString(R.string.add_user)
            return
        }

        // withContext suspends until the fetch completes, so blockedTimeSlots is already set
        // before the calendar request and the view updates below run.
        withContext(Dispatchers.IO) {
            val response =
                ConferenceManager(this@loadParticipantCoroutine).getUserTimeSlots(participant.id)
            // A null second value leaves blockedTimeSlots null, and a non-null value of another
            // type throws ClassCastException here.
            blockedTimeSlots = (response.second as TimeSlotsResponse?)?.timeSlots
        }

        // pobierz dostepne terminy u innego uczestnika
        val settings = eventSettings()
        if (settings != null && settings.calendarMode == 1) {
            MKApp.instance!!.getChatManager().apply {
                showDialogById(R.string.loading)
                // Cleared first because ParticipantFreeHoursCallback only appends, so slots from a
                // previously chosen participant would otherwise remain.
                pendingTimeSlots.clear()
                loadCalendar(participant.id, ParticipantFreeHoursCallback(activity = this@loadParticipantCoroutine))
            }
        }

        imageView.visibility = View.GONE
        // A non-blank first name gives "first last", for example "A" and "B" become "A B"; a null
        // or blank first name shows nick instead.
        subtitleView.text = if (!participant.firstName.isNullOrBlank()) participant.firstName + " " + participant.lastName else participant.nick

        val subtitle = participant.displayName
        if (subtitle.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.text = subtitle
        }
        // An empty photo falls back to the placeholder tinted white; otherwise any tint left by
        // the null branch is cleared.
        if (TextUtils.isEmpty(participant.photo)) {
            avatarView.setImageResource(R.drawable.ic_no_avatar)
            avatarView.setColorFilter(Color.WHITE)
        } else {
            avatarView.clearColorFilter()
        }
    }
}
