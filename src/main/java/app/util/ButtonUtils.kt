package app.util

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat

object ButtonUtils {

    /**
     * Gives the button's background one colour for every state, e.g. the conference accent on a
     * floating action button.
     */
    @JvmStatic
    fun setBackgroundTint(view: View, color: Int) {
        ViewCompat.setBackgroundTintList(view, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(color)))
    }
}
