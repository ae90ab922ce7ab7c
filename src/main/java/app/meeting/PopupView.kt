package app.meeting

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The popup's bubble: a rounded box holding one text, placed on the given edge of the anchor.
 * Bounds are global rectangles; the bubble is positioned on its first layout after reset().
 */
class PopupView(context: Context) : FrameLayout(context) {
    val textView = TextView(context)
    @JvmField var containerBounds: Rect? = null
    @JvmField var anchorBounds: Rect? = null
    private val shape = GradientDrawable()
    private var placed = false

    var color = Color.BLACK
        set(value) {
            field = value
            shape.setColor(value)
        }

    /** Corner radius in dp. */
    var corner = 0
        set(value) {
            field = value
            shape.cornerRadius = value * resources.displayMetrics.density
        }

    var position = Edge.BOTTOM

    init {
        shape.setColor(color)
        background = shape
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(textView)
    }

    fun reset() {
        placed = false
        translationX = 0f
        translationY = 0f
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val anchor = anchorBounds ?: return
        val container = containerBounds ?: return
        if (placed) return
        placed = true
        val x = when (position) {
            Edge.LEFT -> anchor.left - width
            Edge.RIGHT -> anchor.right
            else -> anchor.centerX() - width / 2
        } - container.left
        val y = when (position) {
            Edge.TOP -> anchor.top - height
            Edge.BOTTOM -> anchor.bottom
            else -> anchor.centerY() - height / 2
        } - container.top
        // Kept inside the container horizontally.
        translationX = x.coerceAtMost(container.width() - width).coerceAtLeast(0).toFloat()
        translationY = y.toFloat()
    }
}
