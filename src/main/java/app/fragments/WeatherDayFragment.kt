/*
 * Loads one day's weather entries from the local database and shows them in a vertical list with
 * dividers. The view is inflated and bound by hand, and the adapter is attached in onViewCreated
 * before loadData is called. startDbLoad queries rows for the calendar day of dayTimestamp on the
 * IO dispatcher. It then gives the adapter only the entries that are no more than three hours in
 * the past.
 */
package app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nav.AppHelpers
import app.adapters.WeatherAdapter2
import app.base.BaseFragment
import app.binding.FrameRecyclerBinding
import androidx.recyclerview.widget.DividerItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.ActivityItem
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import app.dates.DateUtils
import java.util.Calendar
import java.util.Date

class WeatherDayFragment : BaseFragment<FrameRecyclerBinding>() {

    @JvmField
    var adapter: WeatherAdapter2? = null

    /**
     * Seconds since the epoch; any moment within the wanted day selects that whole day.
     */
    @JvmField
    var dayTimestamp: Int = 0

    @JvmField
    var weatherItems: ArrayList<ActivityItem>? = null

    @SuppressLint("SetTextI18n")
    override fun startDbLoad(): Job {
        return lifecycleScope.launch {

            val date = Date(dayTimestamp * 1000L)
            val startDate = DateUtils.startOfDay(date).time / 1000L

            // Same day in the default time zone, moved to its last millisecond, so the end bound
            // below is that day's final second.
            val cal = Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }

            val endDate = cal.time.time / 1000L

            withContext(Dispatchers.IO) {

                val dbHelper = MKApp.instance!!.groupManager

                val db = dbHelper.readableDatabase

                // Both bounds are inclusive and passed as text arguments; only rows with type 1
                // are read, oldest first.
                val weatherCursor = db.rawQuery("SELECT * FROM Weather WHERE date >= ? AND date <= ? AND type = 1 ORDER BY date ASC", arrayOf(startDate.toInt().toString(), endDate.toInt().toString()))

                val weatherItems2 = ArrayList<ActivityItem>()

                // On an empty result the cursor is already past the end, so the loop adds nothing
                // and an empty list is stored.
                weatherCursor.moveToFirst()

                while (!weatherCursor.isAfterLast) {

                    weatherItems2.add(dbHelper.readWeather(weatherCursor))

                    weatherCursor.moveToNext()
                }

                weatherCursor.close()

                weatherItems = weatherItems2
            }

            adapter?.let { adapter ->
                adapter.days = weatherItems?.filter { it.date >= (System.currentTimeMillis() / 1000) - 3 * 3600 } as ArrayList<ActivityItem>?
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_weather_day, container, false) as FrameLayout
        val recyclerView = (AppHelpers.findChildViewById(root, R.id.listViewWeather) as RecyclerView?)
        // Fails early with the resource name when the layout lacks the list view.
        if (recyclerView == null) throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.listViewWeather))
        boundData = FrameRecyclerBinding(root, recyclerView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        boundData?.recyclerView?.setHasFixedSize(false)

        val layoutManager = LinearLayoutManager(context)
        boundData?.recyclerView?.layoutManager = layoutManager

        boundData?.recyclerView?.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        adapter = WeatherAdapter2()
        boundData?.recyclerView?.adapter = adapter

        loadData()
    }

    companion object
}
