/*
 * Applies the app language on the IO dispatcher, then restyles the splash screen: white
 * background, progress, footer and hint hidden, and a logo chosen by screen shape. Only after that
 * does it start SplashInitCoroutine on the activity's lifecycle scope, so init runs after the
 * language is in place.
 */
package app.handlers

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.listeners.screenHeightRatio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SplashActivity

suspend fun loadLang(activity: SplashActivity) {
    withContext(Dispatchers.IO) {
        pl.elnobex.mkonferencja.MKApp.getInstance().applyLanguage(activity)
    }
    // Code after withContext is back on the caller's dispatcher, so these view changes need the
    // caller to be on the main thread.
    activity.binding.root.setBackgroundColor(Color.WHITE)
    activity.binding.progressBar.visibility = View.GONE
    activity.binding.footer.visibility = View.GONE
    activity.binding.hint.visibility = View.GONE
    // When screenHeightRatio reports 2 or more, a drawable named splash_wide is looked up by name,
    // since a build may not contain it.
    if (activity.screenHeightRatio() >= 2) {
        val resourceId = activity.resources.getIdentifier(
            "splash_wide",
            "drawable",
            activity.packageName
        )
        var drawable: Drawable? = null
        // getIdentifier returns 0 when no such drawable exists, which falls through to the default
        // splash image.
        if (resourceId > 0) {
            drawable = ContextCompat.getDrawable(
                activity,
                resourceId
            )
        }
        if (drawable != null) {
            activity.binding.logo.setImageDrawable(drawable)
        } else {
            activity.binding.logo.setImageResource(R.drawable.splash)
        }
    } else {
        try {
            activity.binding.logo.setImageResource(R.drawable.splash)
        } catch (e: Exception) {
        }
    }


    activity.lifecycleScope.launch(
        block = SplashInitCoroutine(
            activity,
        )
    )
}
