/*
 * Shows a weather screen with current conditions in a header and a list of daily forecasts, both
 * read from a local Weather table. When the view is created, the code sets the formatters' time
 * zones and builds the list, then calls loadData to show stored rows. It then calls
 * refreshWeather, which asks the app manager to fetch weather and calls loadData again on success.
 * startDbLoad reads the rows on the IO dispatcher, fills the header from the first slot 0 entry
 * and gives the adapter one midday-UTC forecast per day. The companion id picks a drawable by
 * weather code, with a day or night variant for codes 800 to 802.
 */
package app.fragments

import app.adapters.WeatherAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.FragmentWeatherBinding
import app.account.ResultCallback
import androidx.recyclerview.widget.DividerItemDecoration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.ActivityItem
import org.json.JSONObject
import theme.AppTimeZone
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.WeatherDayActivity
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import app.dates.DateUtils

class WeatherFragment : BaseFragment<FragmentWeatherBinding>() {

    var weatherList: ArrayList<ActivityItem>? = null
    /**
     * Set to UTC in onViewCreated so that each day's 12:00 UTC forecast can be picked out by its
     * text.
     */
    val utcTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * This formatter and dateTimeFormat use the device zone until onViewCreated sets them to
     * timeZoneId.
     */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    var adapter: WeatherAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentWeatherBinding.inflate(inflater, container, false).also { boundData = it }.root
    }

    /**
     * The spinner is cleared on both outcomes, but only success reloads the list; the pending
     * request is kept in primaryTask.
     */
    private fun refreshWeather() {
        boundData?.swipeRefreshLayoutWeather?.isRefreshing = true
        primaryTask = getAppManager().fetchWeather(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                boundData?.swipeRefreshLayoutWeather?.isRefreshing = false
                loadData()
            }

            override fun onError(error: ApiResult) {
                boundData?.swipeRefreshLayoutWeather?.isRefreshing = false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The zones are set before the first loadData, so the stored rows already display in the
        // conference zone.
        utcTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        timeFormat.timeZone = TimeZone.getTimeZone(timeZoneId)
        dateTimeFormat.timeZone = TimeZone.getTimeZone(timeZoneId)
        boundData?.empty?.emptyText?.setText(R.string.empty)
        boundData?.run {
            imageViewIcon.setColorFilter(Color.WHITE)
            weatherHeader.setBackgroundColor(AppTimeZone.primaryColor())
            weatherHeader2.setBackgroundColor(AppTimeZone.primaryColor())
            swipeRefreshLayoutWeather.setColorSchemeColors(AppTimeZone.accentColor())
            swipeRefreshLayoutWeather.setOnRefreshListener { refreshWeather() }
            listViewWeather.setHasFixedSize(false)
            listViewWeather.layoutManager = LinearLayoutManager(context)
            listViewWeather.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            // A tapped day opens WeatherDayActivity with its time in epoch seconds as the "date"
            // extra; nothing happens once the fragment has no activity.
            adapter = WeatherAdapter { day ->
                if (day != null && activity != null) {
                    startActivity(Intent(activity!!, WeatherDayActivity::class.java).apply {
                        putExtra("date", day.time)
                    })
                    activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }.also { listViewWeather.adapter = it }
        }
        // Stored data shows at once, and the fetch then replaces it.
        loadData()
        refreshWeather()
    }

    @SuppressLint("SetTextI18n")
    override fun startDbLoad() = lifecycleScope.launch {
        withContext(Dispatchers.IO) {
            val dbHelper = MKApp.instance!!.groupManager
            val cursor = dbHelper.readableDatabase.rawQuery("SELECT * FROM Weather ORDER BY date ASC", null)
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop adds
            // nothing.
            cursor.moveToFirst()
            val list = ArrayList<ActivityItem>()
            while (!cursor.isAfterLast) {
                list.add(dbHelper.readWeather(cursor))
                cursor.moveToNext()
            }
            cursor.close()
            // Times are in seconds, so 10800 is three hours: at now = 1,700,000,000 the cutoff is
            // 1,699,989,200.
            weatherList = list
            // keep entries from three hours ago onwards
            weatherList = weatherList?.filter { it.time >= System.currentTimeMillis() / 1000 - 10800 } as? ArrayList<ActivityItem>
        }

        // Without a slot 0 entry the header keeps its earlier values.
        weatherList?.firstOrNull { it.slot == 0 }?.let {
            // id gives 0 when no drawable matches and -1 without a context; takeIf skips both.
            id(it, activity).takeIf { it > 0 }?.let { iconId -> boundData?.imageViewIcon?.setImageResource(iconId) }
            // A value of "21.6" shows as "22°C", and text that is not a number shows as "0°C".
            boundData?.textViewTemperature?.text = "%.0f°C".format(it.temperatureDay.toDoubleOrNull() ?: 0.0)
            boundData?.textViewPressure?.text = "%.0fhPa".format(it.pressure.toDoubleOrNull() ?: 0.0)
            boundData?.textViewHumidity?.text = "${it.humidity}%"
            boundData?.textViewRainfall?.text = "${it.rainfall}mm"
            boundData?.textViewCloudy?.text = "${it.clouds}%"
            boundData?.textViewWindSpeed?.text = "${it.windSpeed}m/s"
            boundData?.textViewWindDirection?.text = it.description
            boundData?.textViewSunrise?.text = timeFormat.format(Date(it.sunrise * 1000L))
            boundData?.textViewSunset?.text = timeFormat.format(Date(it.sunset * 1000L))
            boundData?.textViewLastSync?.text = DateFormatUtil.formatTimestamp(it.updatedAt, dateTimeFormat)
        }

        // one forecast per day, the one for midday UTC
        val middayForecasts = weatherList?.filter { utcTimeFormat.format(Date(it.time * 1000L)) == "12:00" }

        // the first entry is shown in front when its day has no midday forecast
        weatherList?.firstOrNull()?.takeIf { middayForecasts?.count { forecast -> DateUtils.startOfDay(Date(forecast.time * 1000L)) == DateUtils.startOfDay(Date(it.time * 1000L)) } ?: 0 <= 0 }?.let { firstForecast ->
            adapter?.run {
                // For example, at 16:00 the 12:00 entry for today is already filtered out, so the
                // 15:00 entry leads the list ahead of the later middays.
                items = listOf(firstForecast) + (middayForecasts ?: emptyList())
                notifyDataSetChanged()
            }
        } ?: adapter?.run {
            // If weatherList is null, items becomes null.
            items = middayForecasts
            notifyDataSetChanged()
        }
    }

    companion object {
        fun id(item: ActivityItem?, context: Context?) = when {
            // A null item or weatherCode fails the range check and falls to the plain drawable
            // name.
            item?.weatherCode in (800..802) -> {
                val now = Calendar.getInstance().apply {
                    timeInMillis = item!!.time * 1000L
                    timeZone = TimeZone.getTimeZone(MKApp.instance!!.currentConferenceState!!.timezone)
                }
                // Sunrise and sunset keep their time of day but move to the forecast's calendar
                // date in the conference zone, so a forecast days later is compared with that
                // day's light hours.
                val riseCal = Calendar.getInstance().apply {
                    timeInMillis = item!!.sunrise * 1000L
                    timeZone = now.timeZone
                    set(Calendar.YEAR, now.get(Calendar.YEAR))
                    set(Calendar.MONTH, now.get(Calendar.MONTH))
                    set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
                }
                val setCal = Calendar.getInstance().apply {
                    timeInMillis = item!!.sunset * 1000L
                    timeZone = now.timeZone
                    set(Calendar.YEAR, now.get(Calendar.YEAR))
                    set(Calendar.MONTH, now.get(Calendar.MONTH))
                    set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
                }
                // The range is inclusive, so a forecast exactly at sunrise or sunset gets "_d".
                val suffix = if (now.timeInMillis in riseCal.timeInMillis..setCal.timeInMillis) "_d" else "_n"
                // getIdentifier returns 0 when the name is missing, and -1 is returned only when
                // there is no context.
                context?.resources?.getIdentifier("weather_${item?.weatherCode}$suffix", "drawable", context.packageName ?: "") ?: -1
            }
            else -> context?.resources?.getIdentifier("weather_${item?.weatherCode}", "drawable", context.packageName ?: "") ?: -1
        }
    }
}
