/*
 * setMeetings swaps the meeting list and activity without notifying the RecyclerView, so callers
 * must ask for a redraw themselves. Binding formats each meeting's start and end through one
 * shared HH:mm formatter. It also looks up the other participant in the local database through the
 * held activity. Each ViewHolder wires its row click through ClickDispatcher2 with id 19.
 */
package app.meetings

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.handlers.ClickDispatcher2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import model.Meeting
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.DatabaseHelper

/**
 * One row per meeting: its hours in the conference time zone and the other participant's name.
 * A row click reports the row index.
 */
class MeetingAdapter(
    private var activity: Activity?,
    private val userManager: UserManager,
    config: ConferenceConfig,
    private var meetings: ArrayList<Meeting>,
    private val listener: OnMeetingClickListener,
) : RecyclerView.Adapter<MeetingAdapter.ViewHolder>() {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
        // Without a conference time zone the hours show in UTC; for example, a start of 1700000000
        // seconds shows as 22:13.
        timeZone = TimeZone.getTimeZone(config.timezone ?: "UTC")
    }

    interface OnMeetingClickListener {
        fun onItemClick(index: Int)
    }

    class ViewHolder(view: View, val listener: OnMeetingClickListener) : RecyclerView.ViewHolder(view) {
        val timeView: TextView = view.findViewById(R.id.textViewMeetingTime)
        val nameView: TextView = view.findViewById(R.id.textViewMeetingName)

        init {
            view.setOnClickListener(ClickDispatcher2(this, 19))
        }
    }

    fun setMeetings(activity: Activity?, meetings: ArrayList<Meeting>?) {
        this.activity = activity
        this.meetings = meetings ?: ArrayList()
    }

    override fun getItemCount() = meetings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_meeting, parent, false), listener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meeting = meetings[position]
        // start and end are in seconds; multiplying by 1000L gives Long milliseconds for Date, so
        // an Int seconds value cannot overflow.
        holder.timeView.text = timeFormat.format(Date(meeting.start * 1000L)) + " - " + timeFormat.format(Date(meeting.end * 1000L))
        // The other side of the meeting: the invited user if the current user created it.
        val otherId = if (meeting.createdBy == userManager.userProfile?.id) meeting.invited else meeting.createdBy
        val person = activity?.let { DatabaseHelper.getParticipant(it, otherId) }
        // With no activity, or a participant missing from the local database, the name stays
        // blank, and a null first or last name is left out instead of being printed as "null".
        holder.nameView.text = if (person == null) "" else listOfNotNull(person.firstName, person.lastName).joinToString(" ")
    }
}
