package app.listeners

import android.content.Context
import pl.mkonferencja.optometria.R

/**
 * Settings of the platform the app is built on. url is the platform's site, the one the
 * launcher shortcut opens as well.
 */
class ConferenceSettings private constructor(val url: String) {

    companion object {
        @JvmStatic
        fun forApp(context: Context): ConferenceSettings {
            return ConferenceSettings(context.getString(R.string.platform_url))
        }
    }
}
