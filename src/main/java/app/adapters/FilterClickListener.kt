/*
 * Handles taps in a FilterAdapter, either on one category row or on the control that switches
 * every category at once. The row mode flips one checkbox, updates the matching Notice and writes
 * its filter flag to the AgendaCategories table through the group manager's writable database. The
 * other mode reads the current flags, switches all of them together and updates every row of the
 * table in one call. Both paths end by calling onClickedItem on the adapter.
 */
package app.adapters

import android.content.ContentValues
import android.view.View
import app.model.Notice
import pl.elnobex.mkonferencja.MKApp

class FilterClickListener internal constructor(private val filterAdapter: FilterAdapter, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val filterItem: Notice?
        val i: Int
        var z = false
        when (mode) {
            0 -> {
                // The clicked view's tag must be a FilterAdapter.ViewHolder.
                val checkBox = (view.tag as FilterAdapter.ViewHolder).checkBox
                // The new state is the reverse of the current one; a missing checkbox counts as
                // unchecked, so z2 becomes true.
                val z2 = !(checkBox != null && checkBox.isChecked)
                checkBox?.setChecked(z2)
                val obj = checkBox?.tag
                val str = if (obj is String) obj else null
                // The item index is read from the checkbox tag string: tag "3" selects item 3,
                // while a non-numeric or non-String tag falls back to 0.
                i = if (str != null) str.toIntOrNull() ?: 0 else 0
                filterItem = filterAdapter.getItem(i)
                if (filterItem != null) {
                    filterItem.filter= z2
                }
                // Updates the row whose id matches the item; with no item, id 0 is used.
                MKApp.instance!!.getGroupManager().writableDatabase.update(
                    "AgendaCategories",
                    ContentValues().apply { put("filter", if (z2) 1 else 0) },
                    "id = ?",
                    arrayOf<String?>("" + (filterItem?.id ?: 0))
                )
                filterAdapter.onClickedItem()
            }

            else -> {
                // z becomes true as soon as any category is filtered.
                val filterItems = filterAdapter.getFilterItems()
                if (filterItems != null) {
                    for (filterItem in filterItems) {
                        if (filterItem.filter) {
                            z = true
                            break
                        }
                    }
                }
                // Every item is then set to !z: with flags [true, false], z is true and both
                // become false; with [false, false], both become true.
                val filterItems2 = filterAdapter.getFilterItems()
                if (filterItems2 != null) {
                    val it = filterItems2.iterator()
                    while (true) {
                        if (!it.hasNext()) {
                            break
                        }
                        (it.next() as Notice).filter = !z
                    }
                }
                // With no where clause this updates every row, storing the same value just set on
                // the items.
                MKApp.instance!!.getGroupManager().writableDatabase.update(
                    "AgendaCategories",
                    ContentValues().apply { put("filter", if (z) 0 else 1) },
                    null,
                    null
                )
                filterAdapter.onClickedItem()
                // All checkboxes changed at once, so the list is redrawn; the single-row path
                // skips this because it already toggled the checkbox directly.
                filterAdapter.notifyDataSetChanged()
            }
        }
    }
}
