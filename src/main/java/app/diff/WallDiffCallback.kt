package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.model.WallMessage

/**
 * Wall posts match by id; a post whose only change is its likes is rebound with a VALUE payload.
 * The old list is copied: WallAdapter refills its list in place before DiffUtil asks for the payloads.
 */
class WallDiffCallback(oldList: List<WallMessage>, private val newList: List<WallMessage>) : DiffUtil.Callback() {
    private val oldList = oldList.toList()

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return sameExceptLikes(old, new) && old.likesCount == new.likesCount && old.liked == new.liked
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        if (sameExceptLikes(oldList[oldItemPosition], newList[newItemPosition])) DiffPayload.Type.VALUE else null

    private fun sameExceptLikes(old: WallMessage, new: WallMessage) =
        old.updatedAt == new.updatedAt && old.text == new.text && old.photo == new.photo &&
            old.video == new.video && old.commentsCount == new.commentsCount && old.usersLiked == new.usersLiked
}
