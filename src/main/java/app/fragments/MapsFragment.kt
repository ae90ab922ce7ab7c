/*
 * Shows a list of map plan entries read from the local database and keeps it in step with the
 * server. startDbLoad reads rows off the main thread, then hands the list to the adapter.
 * refreshData asks ConferenceSync for floor plans and, on success, reloads from the database.
 * Tapping an entry opens GalleryDetailActivity with the whole list and a shared image transition.
 * The items field is shared by the load job, the adapter and the click listener.
 */
package app.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.ResultCallback
import app.adapters.GalleryAdapter
import app.base.BaseFragment
import app.binding.GalleryBinding
import app.handlers.ClickDispatcher
import app.model.Campaign
import app.model.QuizCampaign
import androidx.core.app.ActivityOptionsCompat as TransitionOptions
import decoration.SpacingDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import ui.dispatch.ResultDispatcher
import app.text.HtmlUtils

class MapsFragment : BaseFragment<GalleryBinding>() {

    /**
     * Created in onViewCreated; a load finishing before that only sets items, which the new
     * adapter then receives.
     */
    private var adapter: GalleryAdapter? = null
    /**
     * Replaced whole by each database load and never edited in place; null until the first load
     * finishes.
     */
    private var items: ArrayList<Campaign>? = null
    private var transitionOptions: TransitionOptions? = null


    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            // Cursor work runs on the IO dispatcher; the code after this block resumes on
            // lifecycleScope's main dispatcher, where it can touch views.
            withContext(Dispatchers.IO) {
                val mgr = MKApp.instance!!.getGroupManager()
                val db = mgr.readableDatabase
                val cursor = db.rawQuery("SELECT id, title, photo FROM MapPlan ORDER BY position", null)
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and the list stays empty.
                cursor.moveToFirst()
                val list = ArrayList<Campaign>()
                while (!cursor.isAfterLast) {
                    val item = QuizCampaign()
                    item.id = cursor.getInt(0)
                    item.title = HtmlUtils.decode(cursor.getString(1))
                    item.photo = cursor.getString(2)
                    // Every row becomes a QuizCampaign with type 1 and an HTML-decoded title; the
                    // photo column is kept as stored.
                    item.type = 1
                    list.add(item)
                    cursor.moveToNext()
                }
                cursor.close()
                items = list
            }

            // items was just assigned a list, so the empty text shows only when the query returned
            // no rows.
            if (items != null && items!!.isEmpty()) {
                boundData?.emptyView?.emptyText?.visibility = View.VISIBLE
            } else {
                boundData?.emptyView?.emptyText?.visibility = View.INVISIBLE
            }
            adapter?.items = items
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        boundData = GalleryBinding.bind(inflater, container)
        return boundData!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that later callbacks, which reach views through boundData?., do nothing once
        // the view is gone.
        boundData = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        boundData?.recyclerView?.setHasFixedSize(true)
        boundData?.recyclerView?.layoutManager = LinearLayoutManager(context)
        // The 8 is scaled by screen density into pixels, e.g. a density of 2.0 gives 16 px between
        // rows.
        boundData?.recyclerView?.addItemDecoration(SpacingDecoration((8 * android.content.res.Resources.getSystem().displayMetrics.density).toInt()))

        boundData?.emptyView?.emptyText?.setText(R.string.empty)

        adapter = GalleryAdapter(items, object : GalleryAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Positions at or past the list size are ignored, which includes every tap while
                // items is null.
                if ((items?.size ?: 0) <= position) {
                    return
                }

                val intent = Intent(activity, GalleryDetailActivity::class.java)
                intent.putExtra("position", position)
                intent.putExtra("items", items)
                // The tapped row must contain imageViewGallery, otherwise the !! throws.
                transitionOptions = TransitionOptions.makeSceneTransitionAnimation(requireActivity(), view?.findViewById<View>(R.id.imageViewGallery)!!, "photo")
                startActivity(intent, transitionOptions?.toBundle())
            }
        }, ClickDispatcher(this, 15), false)

        boundData?.recyclerView?.setAdapter(adapter)

        val accent = appConfig?.accentColor ?: Color.BLACK
        boundData?.refreshLayout?.setColorSchemeColors(accent)
        boundData?.refreshLayout?.setOnRefreshListener(ResultDispatcher(this, 13))

        // loadData runs before the sync starts; a successful sync calls loadData again.
        loadData()
        refreshData()
    }

    fun refreshData() {
        // Both callbacks stop the spinner, whether the request succeeds or fails.
        boundData?.refreshLayout?.setRefreshing(true)
        val syncTask = ConferenceSync(activity).fetchFloorPlans(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                primaryTask = null
                boundData?.refreshLayout?.setRefreshing(false)
                // Reloads only while attached and when the reply has a body; both callbacks clear
                // primaryTask first.
                if (activity != null && result != null) {
                    loadData()
                }
            }

            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null
                boundData?.refreshLayout?.setRefreshing(false)
            }
        })
        // Holds the request handle until one of the callbacks clears it.
        primaryTask = syncTask
    }

    companion object
}
