/*
 * Shows one partner's details on swipeable tabbed pages. onCreate reads the Partner from the
 * intent, parses its materials JSON with Gson and its items JSON into contest campaigns, and
 * records each outcome in a 0-or-1 flag. The pager adapter and the tab titles both read those
 * flags to decide how many pages exist and which fragment sits at each position.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.FinishAnimActivity
import app.fragments.GalleryFragment
import app.fragments.MaterialsFragment
import app.fragments.PartnerDetailFragment
import app.model.AgendaAttachment
import app.model.ContestCampaign
import app.model.Partner
import versioning.VersionHolder
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import org.json.JSONArray
import pl.mkonferencja.optometria.R
import pl.mkonferencja.optometria.databinding.ActivityPartnerDetailsBinding
import pl.elnobex.mkonferencja.MKApp

class PartnerDetailsActivity : FinishAnimActivity() {

    private lateinit var binding: ActivityPartnerDetailsBinding

    private var materials: List<AgendaAttachment>? = null
    private var items = ArrayList<ContestCampaign>()
    private var partner: Partner? = null
    /**
     * Each flag is 0 or 1 so it can be added straight into the page count.
     */
    private var hasMaterials = 0
    private var hasItems = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPartnerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        partner = intent.getSerializableExtra("partner") as? Partner

        partner?.title.let { setTitle(it) }

        // At most three pages exist, so this keeps every page alive once created.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = PartnerPagerAdapter(this)

        binding.tabLayout.setBackgroundColor(
            MKApp.instance!!.getCurrentConferenceState()?.primaryColor ?: ContextCompat.getColor(
                MKApp.instance!!, R.color.primary
            )
        )

        // Only strings longer than five characters are parsed; shorter ones, such as "[]", leave
        // the flag at 0 and add no page.
        if ((partner?.material_json?.length ?: 0) > 5) {
            val gson = Gson()
            val mat = gson.fromJson(
                partner!!.material_json, Array<AgendaAttachment>::class.java
            )

            materials = mat.asList()

            hasMaterials = 1
        }

        if ((partner?.items_json?.length ?: 0) > 5) {

            val array = JSONArray(partner!!.items_json)
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i)
                val campaign = MKApp.instance!!.getSyncManager().parseContestCampaign(json, VersionHolder(3))
                items.add(campaign)
            }

            hasItems = 1
        }

        // With both flags at 0 the only page is details, so the tab bar is hidden.
        if (hasMaterials == 0 && hasItems == 0) {
            binding.tabLayout.visibility = View.GONE
        }

        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            // The pages in order: details, the materials when there are any, the gallery.
            tab.text = getString(if (position == 0) R.string.details else if (position == 1 && hasMaterials == 1) R.string.drawer_materials else R.string.drawer_gallery)
        }.attach()
    }

    inner class PartnerPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            // For example, items but no materials gives 1 + 0 + 1 = 2 pages, details then gallery.
            return 1 + hasMaterials + hasItems
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PartnerDetailFragment().apply { this.partner = this@PartnerDetailsActivity.partner }
                // Position 1 is materials when present, otherwise the gallery moves up into that
                // slot.
                1 -> if (hasMaterials == 1) {
                    MaterialsFragment().apply {
                        // Materials is non-null here because hasMaterials becomes 1 only right
                        // after materials is assigned.
                        this.materials = ArrayList(this@PartnerDetailsActivity.materials!!)
                    }
                } else GalleryFragment.create(
                    items = ArrayList(this@PartnerDetailsActivity.items)
                )
                // Position 2 exists only when both flags are 1.
                2 -> GalleryFragment.create(
                    items = ArrayList(this@PartnerDetailsActivity.items)
                )
                else -> PartnerDetailFragment().apply { this.partner = this@PartnerDetailsActivity.partner }
            }
        }
    }

    companion object
}
