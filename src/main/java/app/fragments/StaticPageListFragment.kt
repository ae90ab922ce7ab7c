/*
 * Shows a list of static pages from a JSONArray and opens one when tapped. The pages, ids,
 * container and title are fields that must be set before the view is created. This is because
 * onViewCreated reads them to build the adapter and each detail fragment.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.StaticPageAdapter
import app.base.BaseFragment
import app.extensions.configure
import app.fragments.StaticPageFragment as StaticPageDetailFragment
import org.json.JSONArray
import pl.elnobex.mkonferencja.MKApp
import pl.mkonferencja.optometria.R

class StaticPageListFragment : BaseFragment<String>() {

    var pages: JSONArray? = null
    var partnerId: Int = 0
    var sectionId: Int = 0
    var containerId: Int = 0
    var title: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_static_page_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The accent color is the current conference's primaryColor, or R.color.primary when no
        // conference state or color is set.
        val adapter =
            StaticPageAdapter(
            pages,
            (MKApp.instance!!.currentConferenceState?.primaryColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary))
        ) { page ->
            var idMethodPage = 0
            // A null page, or one without an "id", opens the detail with page id 0.
            if (page != null) {
                idMethodPage = page.optInt("id")
            }
            val manager = this.activity?.getSupportFragmentManager()
                ?.beginTransaction()
                ?.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_right,
                    R.anim.slide_in_left, R.anim.slide_out_left
                )
                ?.add(
                    containerId, StaticPageDetailFragment.newInstance(
                        containerId, title, sectionId, null, partnerId, idMethodPage, true
                    ), null
                )
                ?.addToBackStack("page")
            // With no activity the chain yields null and nothing is committed.
            manager?.commit()
        }

        view.findViewById<RecyclerView>(R.id.recyclerViewPages)
            .also { it.configure(); it.adapter = adapter }
    }

    companion object
}
