/*
 * Shows the hotels available to the user as a swipe-to-refresh list, or opens a single hotel's
 * page directly when there is only one. onCreateView binds the layout's views by hand, and
 * onViewCreated builds the adapter and refresh listener and then calls loadData and loadHotels.
 * loadHotels asks appManager for a server download and, on a non-null result, calls loadData
 * again. startDbLoad reads the stored hotels on the IO dispatcher and then updates the empty view,
 * the list and the adapter. The hotels field is shared state between the read and the adapter, and
 * primaryTask holds any running download.
 */
package app.fragments

import app.account.ResultCallback
import app.account.UserManager
import app.adapters.HotelAdapter
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.binding.FrameRecyclerRefreshBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.databinding.EmptyViewBinding
import app.model.Hotel as Booking
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.HotelDetailsActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import androidx.recyclerview.widget.LinearLayoutManager

class HotelsFragment : BaseFragment<FrameRecyclerRefreshBinding>() {

    /**
     * Stays null until the first startDbLoad read, and the adapter is handed the same list
     * reference.
     */
    private var hotels: ArrayList<Booking>? = null
    private var adapter: HotelAdapter? = null

    /**
     * The spinner is switched on here, and both callbacks clear primaryTask and switch it off, so
     * a pull-to-refresh always ends its animation.
     */
    private fun loadHotels() {
        boundData?.refreshLayout?.isRefreshing = true

        primaryTask = appManager.downloadHotels(UserManager.getUserGroupsArray(), object : ResultCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                primaryTask = null
                // When the fragment is no longer attached, the whole success branch is skipped,
                // including the reload.
                if (activity != null) {
                    // A null result keeps the current list, but the spinner still stops.
                    if (result != null) loadData()
                    boundData?.refreshLayout?.isRefreshing = false
                }
            }

            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null
                boundData?.refreshLayout?.isRefreshing = false
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_hotels, container, false)
        // Records which required view is missing, starting with the empty view, so the exception
        // names the first lookup that failed.
        var missingId = R.id.empty
        val emptyView = view.findViewById<TextView>(R.id.empty)
        if (emptyView != null) {
            val emptyBinding = EmptyViewBinding(emptyView, emptyView)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewHotels)
            if (recyclerView != null) {
                val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutHotels)
                if (refreshLayout != null) {
                    // Assumes the inflated root is a FrameLayout, and otherwise the cast throws.
                    boundData = FrameRecyclerRefreshBinding(view as FrameLayout, emptyBinding, recyclerView, refreshLayout)
                    return view
                }
                missingId = R.id.swipeRefreshLayoutHotels
            } else {
                missingId = R.id.recyclerViewHotels
            }
        }

        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        boundData?.emptyView?.textView?.setText(R.string.empty_hotels)

        // The current conference's primary colour is used when it is set, and otherwise the app's
        // R.color.primary.
        val primaryColor = MKApp.instance!!.currentConferenceState?.primaryColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
        // On a tap, the handler logs the hotel's id, then opens HotelDetailsActivity with the
        // hotel as the "tag_hotel" extra and a slide transition, but only while an activity is
        // attached.
        adapter = HotelAdapter(primaryColor, hotels) { hotel ->
            MKApp.instance!!.getSessionLogger().addEvent(9, 3, 2, hotel.id)
            val activityValue = activity
            if (activityValue != null) {
                val intent = Intent(activityValue, HotelDetailsActivity::class.java)
                intent.putExtra("tag_hotel", hotel)
                startActivity(intent, null)
                activityValue.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            return@HotelAdapter
        }

        boundData?.recyclerView?.let { it.layoutManager = LinearLayoutManager(it.context) }
        boundData?.recyclerView?.adapter = adapter
        boundData?.refreshLayout?.setColorSchemeColors(appConfig?.accentColor ?: Color.BLACK)
        boundData?.refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { loadHotels() })
        // Stored hotels are shown first, and the network refresh follows.
        loadData()
        loadHotels()
    }

    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            // The read runs off the main thread, and the view updates below resume on
            // lifecycleScope once it returns.
            withContext(Dispatchers.IO) {
                hotels = MKApp.instance!!.getGroupManager().getHotels()
            }

            // The empty text appears only for a non-null, empty list, so a null list leaves it
            // invisible.
            boundData?.emptyView?.textView?.visibility =
                if (hotels?.isEmpty() == true) View.VISIBLE else View.INVISIBLE

            hotels?.let {
                // A single hotel is shown directly instead of the list
                if (it.size == 1) {
                    val hotel = it[0]
                    MKApp.instance!!.getSessionLogger().addEvent(9, 3, 2, hotel.id)

                    boundData?.recyclerView?.visibility = View.GONE

                    val fragmentTransaction = parentFragmentManager.beginTransaction()
                    val hotelFragment = HotelFragment()
                    hotelFragment.hotel = hotel
                    fragmentTransaction.replace(R.id.fragment_hotels, hotelFragment, "HotelFragment1")
                    fragmentTransaction.commit()
                } else {
                    // An empty list or two or more hotels lands here. The list is shown again, and
                    // any HotelFragment1 added earlier is removed, so going from one hotel to two
                    // brings back the list.
                    MKApp.instance!!.getSessionLogger().addEvent(9, 3, 1, 0)

                    boundData?.recyclerView?.visibility = View.VISIBLE

                    val fragmentManager = parentFragmentManager
                    val hotelFragment = fragmentManager.findFragmentByTag("HotelFragment1")
                    if (hotelFragment != null) {
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.remove(hotelFragment)
                        fragmentTransaction.commit()
                    }
                }
            }

            // Images are shown only when UserManager.canPushNotifications() is true, and the
            // adapter is refreshed with the newly read list.
            adapter?.apply {
                showImages = UserManager.canPushNotifications()
                this.hotels = this@HotelsFragment.hotels
                refresh()
            }
        }
    }

    companion object
}
