package theme

import androidx.core.content.ContextCompat
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.mkonferencja.optometria.R
import java.util.TimeZone

/**
 * The current event's look and clock: its colours (from the event config, else the app's
 * resource colours) and the time zone meetings are shown in.
 */
object AppTimeZone {

    private fun config(): ConferenceConfig? = MKApp.instance?.getCurrentConferenceState()

    private fun resourceColor(id: Int): Int = MKApp.instance?.let { ContextCompat.getColor(it, id) } ?: 0

    @JvmStatic
    fun primaryColor(): Int = config()?.colorPrimary ?: resourceColor(R.color.primary)

    @JvmStatic
    fun secondaryColor(): Int = config()?.colorPrimaryDark ?: resourceColor(R.color.primary_dark)

    @JvmStatic
    fun accentColor(): Int = config()?.accentColor ?: resourceColor(R.color.accent2)

    /**
     * The zone chosen on the meetings screen ("timezone" in the event prefs), else the event's
     * own zone, else UTC.
     */
    @JvmStatic
    fun timeZone(): TimeZone {
        val config = config()
        val chosen = config?.prefs?.getString("timezone", "")
        val id = if (!chosen.isNullOrEmpty()) chosen else config?.timezone ?: "UTC"
        return TimeZone.getTimeZone(id)
    }
}
