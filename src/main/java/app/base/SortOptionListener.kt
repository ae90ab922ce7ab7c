package app.base

import android.content.DialogInterface
import app.fragments.WallFragment

/**
 * Item listener of a sort-order dialog, chosen by kind. Kind 1: the wall's sort dialog; the picked
 * row (0 newest, 1 last updated, 2 most commented, 3 most liked) becomes the order the stored
 * entries are read in (WallRepository.getEntries), and the list is reloaded from the top.
 */
class SortOptionListener(private val owner: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            1 -> {
                val fragment = owner as WallFragment
                fragment.page = which
                fragment.scrollToTopPending = true
                fragment.loadData()
            }
        }
    }
}
