package diff

import androidx.recyclerview.widget.DiffUtil
import app.model.WallMessageComment

/** Comments match by id; a comment is rebound when its text or update time changed. */
class CommentDiffCallback(private val oldList: List<WallMessageComment>, private val newList: List<WallMessageComment>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.text == new.text && old.updatedAt == new.updatedAt
    }
}
