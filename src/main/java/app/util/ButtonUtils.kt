package app.util

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton

object ButtonUtils {

    /**
     * Gives the button's background one colour for every state, e.g. the conference accent on a
     * floating action button.
     */
    @JvmStatic
    fun setBackgroundTint(view: View, color: Int) {
        ViewCompat.setBackgroundTintList(view, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(color)))
    }

    /**
     * Outlines a button in one colour and leaves its fill and text to the layout's style, so the
     * text stays readable, e.g. the speaker's e-mail button, whose text and icon take the same
     * colour. A button with no stroke width (a filled one) keeps its look.
     */
    @JvmStatic
    fun setStrokeColor(button: View, color: Int) {
        (button as? MaterialButton)?.strokeColor = ColorStateList.valueOf(color)
    }
}
