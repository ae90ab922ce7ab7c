/*
 * Shows a ranking of participants for one game tag chosen from a spinner. The tag list comes from
 * the "gameTags" JSON preference. The first tag loads when the view is created, and
 * swipe-to-refresh or a spinner selection loads again. Each load sends a GET request whose
 * callback stops the spinner and passes the returned items to RankingLoadCoroutine on the
 * lifecycle scope.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.adapters.SpeakerListAdapter
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.TagRankingBinding
import app.model.UserProfile2
import app.account.ResultCallback
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.DeviceResponseHandler
import pl.elnobex.mkonferencja.model.TagKt

class TagRankingFragment : BaseFragment<TagRankingBinding>() {

    var tags: ArrayList<UserProfile2>? = null

    /** The ranked participants of the selected tag: the same list as [tags]. */
    var speakers: ArrayList<UserProfile2>?
        get() = tags
        set(value) { tags = value }
    var adapter: SpeakerListAdapter? = null
    /**
     * Tag whose ranking was last requested; stays null when the preference holds no tags.
     */
    var selectedTag: TagKt? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_tag_ranking , container, false)
        // Throws when a required child view is missing from the layout
        binding = TagRankingBinding.bind(v)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts empty, so the list shows nothing until a ranking arrives.
        adapter = SpeakerListAdapter(getActivity(), true, ArrayList())
        binding?.listView?.adapter = adapter
        binding?.empty?.emptyText?.setText(R.string.empty)
        // Uses the current conference's accent colour, and the accent2 resource when there is no
        // conference state or no accent colour.
        binding?.swipeRefreshLayout?.setColorSchemeColors(MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))

        // A missing config or preference falls back to "[]", which decodes to an empty list;
        // malformed JSON makes decodeFromString throw.
        val gameTags = getAppConfig()?.prefs?.getString("gameTags", "[]") ?: "[]"
        val tagList= Json.decodeFromString<List<TagKt>>(gameTags)
        binding?.spinner?.adapter = ArrayAdapter( requireContext(),android.R.layout.simple_spinner_dropdown_item , tagList)
        // With no tags, the refresh listener is never set and nothing loads, so selectedTag stays
        // null.
        if(tagList.isNotEmpty()){
            selectedTag = tagList[0];
            binding?.swipeRefreshLayout?.setOnRefreshListener {
                loadRanking(selectedTag!!.id)
            }
            loadRanking(selectedTag!!.id)
        }
        binding?.spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Clears the shown rows first, so the previous tag's ranking is not shown under
                // the new selection while the request runs.
                adapter?.setSpeakers(ArrayList(), true)
                selectedTag = tagList[position]
                loadRanking(selectedTag!!.id)
            }
            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    fun loadRanking(id:Int) {
        // Posted to the view's message queue instead of being set directly.
        binding?.swipeRefreshLayout?.post {
            binding?.swipeRefreshLayout?.isRefreshing = true
        }

        val manager: ConferenceSync = getAppManager()
        val callback = object : ResultCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                primaryTask = null
                if (getActivity() != null) {
                    val ranking = result?.optJSONObject("ranking")
                    val items = ranking?.optJSONArray("items")
                    // A null result or a response without ranking.items leaves the list unchanged;
                    // the spinner still stops while the activity exists.
                    if (items != null) {

                        lifecycleScope.launch {
                            RankingLoadCoroutine(
                                this@TagRankingFragment,
                                items
                            )
                        }

                    }
                    binding?.swipeRefreshLayout?.isRefreshing = false
                }
            }

            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null
                binding?.swipeRefreshLayout?.isRefreshing = false
            }
        }
        // Example: for tag id 5 the URL is activityUrl + "/ranking/5/tag.json" followed by the
        // language query from buildLangQuery.
        val call = manager.buildGetRequest(
            MKApp.instance!!.getSessionManager().activityUrl + "/ranking/"
                    + id + "/tag.json"
                    + manager.buildLangQuery()
        )
        call.enqueue(DeviceResponseHandler(manager, callback))
        // Kept as the fragment's pending task until either callback clears it.
        primaryTask = call
    }

    companion object
}
