/*
 * Shows a participant ranking list with pull-to-refresh. onCreateView binds the layout.
 * onViewCreated installs an empty adapter, tints the refresh spinner and wires refresh to a
 * ResultDispatcher before calling loadData. startDbLoad fetches participants off the main thread,
 * then fills the adapter and toggles the empty view, provided the fragment is still attached.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.adapters.SpeakerListAdapter
import app.base.BaseFragment
import app.binding.ConstraintListRefreshBinding
import ui.dispatch.ResultDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.UserProfile
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp

class RankingGeneralFragment : BaseFragment<ConstraintListRefreshBinding>() {


    /**
     * Null until the first load finishes, then replaced as a whole on each load.
     */
    private var rankings: ArrayList<app.model.UserProfile2>? = null
    private var adapter: SpeakerListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_general_ranking, container, false)

        binding = ConstraintListRefreshBinding.bind(view)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with an empty list so nothing shows until startDbLoad fills it.
        adapter = SpeakerListAdapter(activity, true, ArrayList())
        binding?.listView?.adapter = adapter
        binding?.emptyView?.root?.setText(R.string.empty)
        binding?.refreshLayout?.apply {

            val safeActivity = MKApp.instance!!
            // Uses the current conference's accent colour when there is one, else R.color.accent2.
            val color = safeActivity.currentConferenceState?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            setColorSchemeColors(color)
        }
        binding?.refreshLayout?.setOnRefreshListener(ResultDispatcher(this, 15))
        loadData()
    }

    /**
     * The search runs on Dispatchers.IO, and the view updates resume on lifecycleScope's main
     * dispatcher. The returned Job lets the caller track or cancel the load.
     */
    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                rankings = MKApp.instance!!.getGroupManager().searchParticipants("", 1)
            }
            // If the fragment detached during the search, the views are left untouched.
            if (this@RankingGeneralFragment.activity != null) {
                val rl = this@RankingGeneralFragment.binding?.emptyView?.root
                val arrayList = this@RankingGeneralFragment.rankings
                // An empty list shows the empty view, for example size 0 gives VISIBLE. A null
                // result hides it, because null == 0 is false.
                val isVisible = arrayList?.size == 0
                rl?.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
                this@RankingGeneralFragment.adapter?.setSpeakers(rankings, true)
            }
        }
    }

    companion object
}
