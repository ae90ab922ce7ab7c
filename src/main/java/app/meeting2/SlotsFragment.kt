/*
 * Shows one day's schedule slots in a four-column grid through an AgendaAdapter whose items carry
 * checked and highlighted flags. onCreateView binds the view by hand, then onViewCreated builds
 * the adapter and launches SlotDataGenerator. getSelectedSlots and clearSelection read and reset
 * the adapter's flags, and timeRange gives the day's still-choosable span.
 */
package app.meeting2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nav.AppHelpers
import pl.mkonferencja.optometria.databinding.FragmentSlotsMeetingBinding
import kotlinx.coroutines.launch
import app.agenda.AgendaAdapter
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import model.Meeting as CachedResponse
import app.model.ScheduleItem
import app.base.BaseFragment
import theme.AppTimeZone
import java.util.Calendar

class SlotsFragment : BaseFragment<FragmentSlotsMeetingBinding>() {
    companion object

    /**
     * Read by timeRange as a millisecond instant; only its calendar day in AppTimeZone matters.
     */
    var selectedMeetingId: Long = 0
    var onSelectionChanged: () -> Unit = {}

    var hiddenSlotIds: List<Int>? = null
    var visibleSlotIds: List<Int>? = null

    /**
     * selectionEnabled and onSelectionChanged reach the adapter only when onViewCreated builds it,
     * so set them first; later assignments do not reach it.
     */
    var selectionEnabled = false
    var meetings: List<CachedResponse>? = null
    /**
     * Null until onViewCreated runs, so clearSelection does nothing and getSelectedSlots returns
     * null before then.
     */
    var adapter: AgendaAdapter? = null

    fun clearSelection() {
        adapter?.items?.forEach { item ->
            item.checked = false
            item.highlighted = false
        }
        adapter?.selectedSlot = null
        adapter?.notifyDataSetChanged()
    }

    /**
     * The part of this page's day (selectedMeetingId) that can still be chosen, in milliseconds:
     * from now, or the day's start if that is later, to the day's end.
     */
    fun timeRange(): LongRange {
        val dayStart = Calendar.getInstance(AppTimeZone.timeZone()).apply {
            timeInMillis = selectedMeetingId
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Cloned so adding a day leaves dayStart alone; adding DAY_OF_MONTH keeps the span one
        // calendar day even when daylight saving makes it 23 or 25 hours.
        val dayEnd = (dayStart.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        // For a day still ahead the range runs midnight to midnight, for today it starts now, and
        // for a past day the start exceeds the end, giving an empty range.
        return maxOf(dayStart.timeInMillis, System.currentTimeMillis())..dayEnd.timeInMillis
    }

    fun getSelectedSlots(): List<ScheduleItem>? {
        return adapter?.items?.filter { it.checked }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_slots_meeting, container, false)
        // A layout without recyclerView fails here with its resource name, and a root that is not
        // a ConstraintLayout fails at the cast below.
        val recyclerView = (AppHelpers.findChildViewById(root, R.id.recyclerView) as RecyclerView?)
            ?: throw NullPointerException(
                "Missing required view with ID: ".concat(root.resources.getResourceName(R.id.recyclerView))
            )
        val layout = root as ConstraintLayout
        boundData = FragmentSlotsMeetingBinding(layout, recyclerView)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        boundData?.recyclerView?.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(context, 4) // 4 kolumny
        boundData?.recyclerView?.layoutManager = layoutManager


        // The first callback logs an event and opens the tapped slot's meeting in
        // MeetingPreviewActivity; a slot with no meeting or a detached fragment is ignored.
        adapter = AgendaAdapter(
            selectionEnabled,
            { meeting ->
                if (meeting != null) {
                    MKApp.instance!!.getSessionLogger().addEvent(23, 3, 2, meeting.id)
                    activity?.let {
                        val meetingIntent = Intent(it, MeetingPreviewActivity::class.java)
                        meetingIntent.putExtra("meeting", meeting)
                        startActivity(meetingIntent)
                        activity?.overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_from_center_to_left
                        )
                    }
                }
            },
            {
                // Pokazuję komunikat o przekroczeniu limitu
                val message = getString(R.string.meeting_time_to_long)
                AppHelpers.showSnackbar(this, message)
            },
            onSelectionChanged
        )
        boundData?.recyclerView?.adapter = adapter

        // Launched after the adapter is assigned; lifecycleScope cancels it when the fragment is
        // destroyed.
        lifecycleScope.launch {
            SlotDataGenerator(this@SlotsFragment)
        }
    }
}
