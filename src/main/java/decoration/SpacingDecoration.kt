package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the given space (px) around every item; one value means the same space on all sides. */
class SpacingDecoration(
    private val left: Int,
    private val top: Int = left,
    private val right: Int = left,
    private val bottom: Int = left,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
