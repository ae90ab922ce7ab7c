/*
 * Lists the meetings within one day starting at dayStart and opens a preview of a tapped meeting.
 * onViewCreated registers the preview launcher, sets up the RecyclerView and builds the adapter,
 * and each onResume reloads. startDbLoad queries the chat manager on the IO dispatcher, then on
 * the main thread toggles the empty text and gives the same list to the meetings field and the
 * adapter. An OK result from the preview screen reloads again.
 */
package app.meeting2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.meetings.MeetingAdapter
import app.base.BaseFragment
import app.binding.RelativeRecyclerContentBinding
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ResultContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Meeting as CachedResponse
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class MeetingFragment: BaseFragment<RelativeRecyclerContentBinding>() {
    /**
     * Holds the list the adapter shows, and clicks index into it by position. It is null until the
     * first load finishes, so earlier clicks are ignored.
     */
    private var meetings: ArrayList<CachedResponse>? = null
    private var adapter: MeetingAdapter? = null
    private var previewLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Lower bound of the loaded range; it stays 0 unless set from outside.
     */
    var dayStart: Int = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_meeting, container, false)
        boundData = RelativeRecyclerContentBinding.bind(view)
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
        boundData = null
    }
    override fun onResume() {
        super.onResume()

        loadData()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloads only when the preview ends with RESULT_OK; a cancel or back press leaves the
        // list as it is.
        previewLauncher = registerForActivityResult(
            ResultContract()
        ) { result -> if (result.resultCode == Activity.RESULT_OK) loadData() }

        boundData?.emptyView?.emptyText?.setText(R.string.no_meetings)

        boundData?.recyclerView?.setHasFixedSize(false)
        boundData?.recyclerView?.layoutManager = LinearLayoutManager(context)

        // Without appConfig no adapter is created, so the list stays empty and the adapter calls
        // in startDbLoad do nothing.
        val c = appConfig ?: return
        adapter = MeetingAdapter(requireActivity(), UserManager(activity), c, ArrayList(), object: MeetingAdapter.OnMeetingClickListener{
            override fun onItemClick(index: Int) {
                val m = meetings?.get(index)
                val a = activity
                // Ignores the click while no list is loaded or the fragment has no activity.
                if(m == null || a == null) return

                val app = MKApp.instance!!
                app.getSessionLogger().addEvent(23, 3, 2, m.id)

                val intent = Intent(a, MeetingPreviewActivity::class.java)
                intent.putExtra("meeting", m)
                // Goes through the registered launcher rather than startActivity, so the result
                // callback above runs when the preview closes.
                previewLauncher?.launch(intent)
                a.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        })
        boundData?.recyclerView?.adapter = adapter
    }

    // Background Task
    override fun startDbLoad(): Job = lifecycleScope.launch {
        val meetings = withContext(Dispatchers.IO) {
            val app = MKApp.instance!!
            val repo = app.getChatManager()
            // The bounds are inclusive: the span is 24*60*60 = 86400 minus one, so dayStart 86400
            // asks for 86400..172799 and excludes the next day's start.
            repo.getMeetingsBetween(dayStart, dayStart + (24 * 60 * 60) - 1)
        }

        val text = boundData?.emptyView?.emptyText
        // A null result does not count as empty, so the empty text stays hidden; only a loaded
        // list with no items shows it.
        if(meetings != null && meetings.isEmpty()) {
            text?.visibility = View.VISIBLE
        }
        else {
            text?.visibility = View.GONE
        }

        // The field is replaced on the main thread together with the adapter, so click indexes
        // always match the shown list.
        this@MeetingFragment.meetings = meetings
        // Hands over the new list and then redraws everything, since no per-item changes are
        // tracked.
        adapter?.setMeetings(activity, meetings)
        adapter?.notifyDataSetChanged()
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }
    override fun onDetach() {
        super.onDetach()
    }
    companion object {}
}
