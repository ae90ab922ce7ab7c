/*
 * Fills the meeting preview screen from one meeting. The meeting's place is looked up on the IO
 * dispatcher, then the place header, location, date range and topic are set and the status label
 * and buttons are chosen. Button visibility is decided in layers: each status branch shows or
 * hides the three buttons, and an expired meeting finally hides all of them and strikes through
 * the date. Every view change happens after withContext returns, on the caller's dispatcher, so
 * the caller needs a main-thread coroutine.
 */
package app.meeting2

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.listeners.getGreyColor
import app.handlers.ListClickHandler
import kotlinx.coroutines.withContext
import app.account.UserManager
import theme.AppTimeZone
import kotlinx.coroutines.Dispatchers
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import model.Meeting as CachedResponse
import model.MeetingPlace as Category

suspend fun meetingLoadCoroutine(meeting: CachedResponse?, activity: MeetingPreviewActivity) {
    // A null meeting returns before any lookup and leaves every view untouched.
    if (meeting == null) return
    var meetingPlace: Category? = null
    // The place lookup by meeting.version runs on the IO dispatcher; it may yield null, which the
    // lines below treat as no place.
    withContext(Dispatchers.IO) {
        meetingPlace = activity.repository.places.findPlaceById(meeting.version)
    }
    // TextUtils.isEmpty is also true for null, so a missing place or colorHex skips this block and
    // leaves the header views as they were; colorHex is what ImageLoader is given to load.
    if (!TextUtils.isEmpty(meetingPlace?.colorHex)) {
        activity.binding.placeNameText.text = meetingPlace?.name ?: ""
        ImageLoader.loadWithOptions(
            activity.binding.placeImage,
            meetingPlace?.colorHex,
            0,
            false,
            30
        )
        val p: RelativeLayout.LayoutParams? =
            activity.binding.contentLayout.layoutParams as? RelativeLayout.LayoutParams
        // Pushes the content down by 120 dp, converted with the system density and truncated to
        // whole pixels: density 1.5 gives 180 px, density 2.0 gives 240 px.
        p?.topMargin = (120 * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
        // Assigning layoutParams back makes the view take the new margin and request a new layout.
        activity.binding.contentLayout.layoutParams = p
        activity.binding.placeImage.visibility = View.VISIBLE
        activity.binding.placeNameText.visibility = View.VISIBLE
    }
    // Falls back to "-" when there is no place or the place has no name.
    activity.binding.locationText.text = meetingPlace?.name ?: "-"
    // Built as weekday date, start time - end time. The start comes from ownerId and the end from
    // expiresAt, all formatted in AppTimeZone.timeZone().
    activity.binding.dateText.text = (DateFormatUtil.formatTimestampInZone(
        AppTimeZone.timeZone().id, meeting.ownerId, DateFormatUtil.weekdayDateFormat, true
    ) + ", "
            + DateFormatUtil.formatTimestampInZone(
        AppTimeZone.timeZone().id, meeting.ownerId, DateFormatUtil.timeFormat, true
    ) + " - "
            + DateFormatUtil.formatTimestampInZone(
        AppTimeZone.timeZone().id, meeting.expiresAt, DateFormatUtil.timeFormat, true
    ))
    activity.binding.topicText.text = meeting.key
    activity.binding.acceptButton.visibility = View.VISIBLE
    activity.binding.messageButton.visibility = View.VISIBLE
    activity.binding.rejectButton.visibility = View.VISIBLE
    // meeting.size picks the status; any value other than 1, 3 or 4 goes to the else branch.
    when (meeting.size) {
        // accepted
        1 -> {
            activity.binding.statusText.setText(R.string.meeting_accept)
            activity.binding.statusText.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.green
                )
            )
            // An accepted meeting offers only the reject button, relabelled to cancel; the block
            // below may bring back the accept button.
            activity.binding.messageButton.setVisibility(View.GONE)
            activity.binding.rejectButton.setVisibility(View.VISIBLE)
            activity.binding.acceptButton.setVisibility(View.GONE)
            activity.binding.rejectButton.setText(R.string.cancel)
            // When !payload.isNullOrBlank() is true, the accept button becomes the online launch action,
            // handled by ListClickHandler with code 5.
            if (!meeting.payload.isNullOrBlank()) {
                activity.binding.messageButton.setVisibility(View.GONE)
                activity.binding.acceptButton.setVisibility(View.VISIBLE)
                activity.binding.acceptButton.setText(activity.getString(R.string.launch_online))
                activity.binding.acceptButton.setIcon(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_video_call
                    )
                )
                activity.binding.acceptButton.setOnClickListener(ListClickHandler(meeting, activity, 5))
                if (meeting.isExpired) {
                    activity.binding.acceptButton.isEnabled = false
                    activity.binding.acceptButton.setTextColor(activity.getGreyColor())
                }
            }
        }
        // rejected
        3 -> {
            activity.binding.statusText.setText(R.string.meeting_reject)
            activity.binding.statusText.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.red
                )
            )
            activity.binding.messageButton.setVisibility(View.GONE)
            activity.binding.rejectButton.setVisibility(View.GONE)
            activity.binding.acceptButton.setVisibility(View.GONE)
        }
        // canceled
        4 -> {
            activity.binding.statusText.setText(R.string.meeting_canceled)
            activity.binding.statusText.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.DarkGray
                )
            )
            activity.binding.messageButton.setVisibility(View.GONE)
            activity.binding.rejectButton.setVisibility(View.GONE)
            activity.binding.acceptButton.setVisibility(View.GONE)
        }
        else -> {
            // The remaining statuses compare meeting.hits with the signed-in profile's id; with no
            // profile the first branch is taken.
            val profile =
                UserManager(activity).userProfile
            if (profile == null || meeting.hits != profile.id) {
                // When they differ, the status reads awaiting in blue and only message and reject
                // are offered.
                activity.binding.statusText.setText(R.string.meeting_awaiting)
                activity.binding.statusText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.blue
                    )
                )
                activity.binding.acceptButton.setVisibility(View.GONE)
                activity.binding.messageButton.setVisibility(View.VISIBLE)
                activity.binding.rejectButton.setVisibility(View.VISIBLE)
            } else {
                // When they match, the status reads to accept in yellow and all three buttons are
                // offered.
                activity.binding.statusText.setText(R.string.meeting_to_accept)
                activity.binding.statusText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.yellow
                    )
                )
                activity.binding.acceptButton.setVisibility(View.VISIBLE)
                activity.binding.messageButton.setVisibility(View.VISIBLE)
                activity.binding.rejectButton.setVisibility(View.VISIBLE)
            }
        }
    }
    // Expiry is checked last, so it overrides every status branch above, including the launch
    // button's enabled state: all three buttons are hidden.
    if (meeting.isExpired) {
        // OR-ing in STRIKE_THRU_TEXT_FLAG adds the strike-through while keeping the paint flags
        // the date text already had.
        activity.binding.dateText.paintFlags = activity.binding.dateText.getPaintFlags() or
                Paint.STRIKE_THRU_TEXT_FLAG
        activity.binding.messageButton.visibility = View.GONE
        activity.binding.acceptButton.visibility = View.GONE
        activity.binding.rejectButton.visibility = View.GONE
    }
}
