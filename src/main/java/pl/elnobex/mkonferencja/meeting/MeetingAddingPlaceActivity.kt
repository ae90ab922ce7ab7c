/*
 * Lists the rows of the MeetingPlace table, each photo beside its name, and returns the tapped
 * row's id to the activity that started this one. onCreate builds the RecyclerView in code, reads
 * the table on an IO thread and moves the rows into places on the main thread. The adapter reads
 * that same list, so it shows no rows until the load is done. A tap calls choose, which sets the
 * result and finishes with a slide animation.
 */
package pl.elnobex.mkonferencja.meeting

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MeetingPlace
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.mkonferencja.optometria.R

/**
 * The event's meeting places with their photos. The tapped place goes back to the meeting form
 * as "placeId".
 */
class MeetingAddingPlaceActivity : BaseActivity() {

    private val places = ArrayList<MeetingPlace>()
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@MeetingAddingPlaceActivity)
            adapter = PlaceAdapter()
        }
        setContentView(list)
        title = getString(R.string.meeting)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // lifecycleScope is cancelled when the activity is destroyed, so a load that finishes
        // after that never touches the list.
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                val rows = ArrayList<MeetingPlace>()
                val dbHelper = MKApp.instance!!.getChatManager().dbHelper
                dbHelper.readableDatabase.rawQuery("SELECT * FROM MeetingPlace ORDER BY position", null).use { cursor ->
                    while (cursor.moveToNext()) rows.add(dbHelper.readMeetingPlace(cursor))
                }
                rows
            }
            // This runs back on the main thread after withContext, and one notifyDataSetChanged
            // covers the jump from an empty list to a full one.
            places.addAll(loaded)
            list.adapter?.notifyDataSetChanged()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    /**
     * setResult comes before finish so the result leaves with the activity. Leaving by the up
     * button sets no result, which the caller receives as RESULT_CANCELED.
     */
    private fun choose(place: MeetingPlace) {
        setResult(RESULT_OK, Intent().putExtra("placeId", place.id))
        finish()
    }

    private inner class PlaceAdapter : RecyclerView.Adapter<PlaceAdapter.Holder>() {
        inner class Holder(val row: LinearLayout, val photo: ImageView, val name: TextView) : RecyclerView.ViewHolder(row)

        override fun getItemCount() = places.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Sizes in dp become pixels by density, truncated: at density 1.5 the photo is 144 by
            // 96 px, the name padding is 24 px and the row padding is 12 px.
            val density = resources.displayMetrics.density
            val photo = ImageView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams((96 * density).toInt(), (64 * density).toInt())
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            val name = TextView(parent.context).apply {
                val padding = (16 * density).toInt()
                setPadding(padding, 0, padding, 0)
            }
            val row = LinearLayout(parent.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                val padding = (8 * density).toInt()
                setPadding(padding, padding, padding, padding)
                // Items of a RecyclerView take RecyclerView.LayoutParams, and the full width makes
                // the whole row tappable.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(photo)
                addView(name)
            }
            return Holder(row, photo, name)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val place = places[position]
            holder.name.text = place.name
            ImageLoader.loadWithOptions(holder.photo, place.photo, R.drawable.rect_dash, false)
            // The listener is set on each bind with this place captured, so a recycled row never
            // sends the place it showed before.
            holder.row.setOnClickListener { choose(place) }
        }
    }
}
