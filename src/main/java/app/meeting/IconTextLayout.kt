/*
 * Builds a linear layout holding an icon followed by a text view. Both children are created with
 * the layout's own attributes and default style, and the text takes the space the icon leaves.
 */
package app.meeting

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pl.mkonferencja.optometria.R

class IconTextLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var textView: TextView
    lateinit var imageView: ImageView

    init {
        // Both children get the same attribute set and style, so attributes written for this
        // layout also reach them.
        textView = TextView(context, attrs, defStyleAttr)
        imageView = ImageView(context, attrs, defStyleAttr)
        val iconParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Zero width with weight 1 lets the text fill the width left after the icon in a
        // horizontal layout.
        val textParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT,
            1f
        )
        iconParams.marginEnd = context.resources.getDimensionPixelSize(R.dimen.iconRightMargin)
        textParams.gravity = Gravity.CENTER
        iconParams.gravity = Gravity.CENTER

        // The icon stays hidden until a caller sets an image and shows it.
        imageView.visibility = GONE
        // Adding the icon first places it before the text.
        addView(imageView, iconParams)
        addView(textView, textParams)
    }
}
