package app.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Switches the app's language: the default locale and the context's resources.
 */
object LocaleUtils {

    @JvmStatic
    fun setLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
