/*
 * Shows ranking categories as tabs over a ViewPager2. After binding and colouring the views,
 * onViewCreated waits 400 ms. Then, if module 118 is enabled, it shows the progress indicator and
 * starts appManager.loadTags with a TagsResponseHandler. Otherwise it calls populateTabs at once.
 * populateTabs builds the tab list from modules 118 and 119 and the stored gameTags, sets the
 * pager adapter and links the tabs with TabLayoutMediator. Tab ids, not positions, decide which
 * fragment is created.
 */
package app.fragments

import app.nav.AppHelpers
import androidx.core.content.ContextCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.RankingsBinding
import model.RankingTab
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.model.TagKt

class RankingsFragment : BaseFragment<RankingsBinding>() {

    // Adapter for pager fragments
    private inner class RankingsPagerAdapter(
        private val items: List<RankingTab>, fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {

        /**
         * FragmentStateAdapter uses this with getItemId to tell whether a saved fragment still
         * matches a current tab. Ids are the RankingTab ids, so they stay stable when tabs are
         * left out.
         */
        override fun containsItem(itemId: Long): Boolean {
            return items.find { it.id == itemId } != null
        }

        override fun createFragment(position: Int): Fragment {
            // Chooses by id, not position. With tabs [0, 1, 3], position 2 has id 3 and gives
            // GroupRankingFragment. Any id outside 0 to 3 also gives GroupRankingFragment.
            return when (items[position].id) {
                0L -> RankingGeneralFragment()
                1L -> DailyRankingFragment()
                2L -> TagRankingFragment()
                3L -> GroupRankingFragment()
                else -> GroupRankingFragment()
            }
        }

        override fun getItemId(position: Int): Long {
            return items[position].id
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    fun populateTabs() {
        val items = arrayListOf<RankingTab>()
        // Module 118 adds the global and daily tabs. It also adds the topic tab, but only if the
        // stored gameTags JSON decodes to a non-empty list.
        if (appConfig?.isModuleEnabled(118) == true) {
            items.add(RankingTab(0, getString(R.string.global)))
            items.add(RankingTab(1, getString(R.string.ranking_daily)))

            // A missing config or preference falls back to "[]", which decodes to an empty list.
            // Malformed JSON makes decodeFromString throw.
            if (Json.decodeFromString<List<TagKt>>(
                    appConfig?.prefs?.getString("gameTags", "[]") ?: "[]"
                ).isNotEmpty()
            ) {
                items.add(RankingTab(2, getString(R.string.ranking_topic)))
            }
        }

        if (appConfig?.isModuleEnabled(119) == true) {
            items.add(RankingTab(3, getString(R.string.ranking_group)))
        }

        // With offscreenPageLimit 1, the pager keeps one page on each side of the current one
        // alive.
        boundData?.viewPager?.offscreenPageLimit = 1
        boundData?.viewPager?.adapter = RankingsPagerAdapter(items, this)
        // The !! calls require the view to be bound. If no module is enabled the list is empty and
        // no tabs are shown.
        TabLayoutMediator(
            boundData!!.tabLayout,
            boundData!!.viewPager,
        ) { tab, position ->
            tab.text = items[position].title
        }.attach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_rankings, container, false)
        var missingId = R.id.empty
        // The empty view is only checked for presence and is not kept in RankingsBinding.
        if (AppHelpers.findChildViewById<View>(view, R.id.empty) != null) {
            missingId = R.id.progress
            val progress = AppHelpers.findChildViewById<CircularProgressIndicator>(view, R.id.progress)
            if (progress != null) {
                missingId = R.id.tabLayout
                val tabLayout = AppHelpers.findChildViewById<TabLayout>(view, R.id.tabLayout)
                if (tabLayout != null) {
                    missingId = R.id.viewPager
                    val viewPager = AppHelpers.findChildViewById<ViewPager2>(view, R.id.viewPager)
                    if (viewPager != null) {
                        val root = view as ConstraintLayout
                        boundData = RankingsBinding(root, progress, tabLayout, viewPager)
                        return root
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        boundData?.progress?.setIndicatorColor(
            MKApp.instance!!.getCurrentConferenceState()?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        )
        // The tab bar uses the conference primary colour, falling back to the primary resource.
        boundData?.tabLayout?.setBackgroundColor(
            MKApp.instance!!.getCurrentConferenceState()?.primaryColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
        )

        val loadTabs: () -> Unit = {
            if (appConfig?.isModuleEnabled(118) == true) {
                boundData?.progress?.visibility = View.VISIBLE
                // The task that loadTags returns is kept in primaryTask. This branch does not call
                // populateTabs itself.
                primaryTask = appManager.loadTags(TagsResponseHandler(this))
            } else {
                populateTabs()
            }
        }

        // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled if the
        // fragment is destroyed during the 400 ms delay.
        lifecycleScope.launch {
            delay(400L)
            loadTabs()
        }
    }

    companion object
}
