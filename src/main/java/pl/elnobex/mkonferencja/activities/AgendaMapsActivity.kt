/*
 * Shows agenda items as markers on a Google map, with a panel that describes the selected item.
 * onCreate requests the map asynchronously and reads agendaId. onMapReady stores the map, sets up
 * marker clicks and calls loadData. startDataLoad reads items and rooms on the IO dispatcher, then
 * adds markers and focuses the item whose id equals agendaId. showAgendaItem finds the event's
 * room in the shared rooms list by ownerId.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import pl.mkonferencja.optometria.databinding.ActivityAgendaMapsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.withContext
import app.model.Event
import app.model.Media
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp

class AgendaMapsActivity : BaseActivity(), com.google.android.gms.maps.OnMapReadyCallback {

    private var agendaItems: ArrayList<Event>? = null
    private var rooms: ArrayList<Media>? = null
    private lateinit var binding: ActivityAgendaMapsBinding
    private var agendaId: Int = 0
    /**
     * Null until onMapReady. The marker and camera calls below use ?., so they do nothing while it
     * is null.
     */
    private var map: com.google.android.gms.maps.GoogleMap? = null

    companion object {
        /**
         * Used as agendaId when the intent has no extra; unless an item has id 0, no item is
         * focused.
         */
        const val DEFAULT_ID = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAgendaMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        binding.textViewTitle.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_info_marker_24dp,
            0,
            0,
            0
        )

        agendaId = intent.getIntExtra("agendaId", DEFAULT_ID)
    }

    /**
     * Loads the agenda items and rooms from the database, then places a marker for every
     * agenda item that has a location.
     */
    override fun startDataLoad(): Job = lifecycleScope.launch {
        showDialogById(R.string.loading)

        // Database reads run off the main thread and fill agendaItems and rooms. The marker loop
        // runs after withContext returns, back on the lifecycle scope's main dispatcher.
        withContext(Dispatchers.IO) {
            val databaseHelper = MKApp.instance!!.getGroupManager()

            agendaItems = databaseHelper.agendaItems

            // Columns are read by position: 0 is id, 1 name, 2 color, 3 textColor.
            val databaseRooms = databaseHelper.readableDatabase.rawQuery(
                "SELECT id, name, color, textColor FROM Room",
                null
            )

            // On an empty result the cursor ends up after the last row, so the loop adds nothing
            // and rooms becomes an empty list.
            databaseRooms.moveToFirst()

            // Room rows are packed into Media: name goes into url, color into thumbnailUrl and
            // textColor into caption. showAgendaItem displays url, so the description shows the
            // room name.
            rooms = ArrayList<Media>().apply {
                while (!databaseRooms.isAfterLast) {
                    val room = Media()

                    room.id = databaseRooms.getInt(0)
                    room.url = databaseRooms.getString(1)
                    room.thumbnailUrl = databaseRooms.getString(2)
                    room.caption = databaseRooms.getString(3)

                    add(room)
                    databaseRooms.moveToNext()
                }
            }

            databaseRooms.close()
        }

        dismissDialog()

        // Add a marker for every located item and move the camera to the selected one
        for (i in 0.until(agendaItems?.let { it.size } ?: 0)) {

            val agendaItem = agendaItems!![i]

            // Both coordinates must be non-zero. An item at latitude 0.0 gets no marker, whatever
            // its longitude.
            if (agendaItem.latitude != 0.0 && agendaItem.longitude != 0.0) {

                val location = LatLng(agendaItem.latitude, agendaItem.longitude)

                // The Event is stored as the marker tag so the click listener in onMapReady can
                // cast it back.
                map?.addMarker(
                    com.google.android.gms.maps.model.MarkerOptions().apply {
                        position(location)
                        icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker())
                    }
                )
                    ?.tag = agendaItem

                // Only an item whose id matches agendaId moves the camera and fills the panel. If
                // several items match, the last one wins.
                if (agendaItem.id == agendaId) {
                    map?.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(location))
                    showAgendaItem(agendaItem)
                }
            }
        }
    }

    private fun showAgendaItem(event: Event) {
        binding.textViewTitle.text = event.subtitle
        // The first room whose id equals ownerId is used.
        val roomId = event.ownerId
        var roomMedia: Media? = null
        for (i in 0 until (rooms?.size ?: 0)) {
            if (rooms!![i].id == roomId) {
                roomMedia = rooms!![i]
                break
            }
        }

        // If no room matches, or rooms has not loaded yet (null), the description is hidden.
        if (roomMedia != null) {
            val description = roomMedia.url
            binding.textViewDescription.visibility = View.VISIBLE
            binding.textViewDescription.text = description
        } else
            binding.textViewDescription.visibility = View.GONE
    }

    override fun onMapReady(googleMap: com.google.android.gms.maps.GoogleMap) {
        map = googleMap
        // Returning true consumes the click, so the map's default marker click handling is
        // skipped. The cast relies on every marker tag being an Event, as set in startDataLoad.
        map?.setOnMarkerClickListener { marker ->
            showAgendaItem(marker.tag as Event)
            true
        }

        // Loading starts only once the map exists, so markers have a map to be added to.
        loadData()
    }
}
