/*
 * Shows menu entries in a RecyclerView, each row drawing text, an icon looked up by drawable name
 * and colors taken from integer fields of its ListItemOptions. Callers fill the public items list,
 * and binding reads from it by position. The secured icon appears on pinned entries only while
 * UserManager reports no login. DiffCallback compares an old and a new item list so a change can
 * be dispatched to the adapter as per-row updates.
 */
package app.adapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.account.UserManager
import app.handlers.ActionClickListener3
import app.model.ListItemOptions

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp

class MenuAdapter(val onItemClick: (ListItemOptions?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nothing in the adapter replaces or notifies about this list, so callers must edit it and
     * then notify the adapter or dispatch a DiffUtil result.
     */
    val items = ArrayList<ListItemOptions>()
    /**
     * Requires MKApp.getInstance() to be non-null when the adapter is constructed. Login state is
     * asked on each bind, so a login change shows only when rows are rebound.
     */
    val securityHelper = UserManager(MKApp.getInstance()!!.applicationContext)

    inner class MenuViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView = view.findViewById(R.id.textViewMenuTitle)
        var iconView: ImageView = view.findViewById(R.id.imageViewIcon)
        var securedIconView: ImageView = view.findViewById(R.id.imageViewSecured)
        var backgroundLineView: FrameLayout = view.findViewById(R.id.frameBgLine)
        var bottomLineView: FrameLayout = view.findViewById(R.id.frameBottomLine)

        init {
            // One listener is created per holder, built with both the holder and the adapter, and
            // it is not replaced when the holder is rebound to another position.
            view.setOnClickListener(ActionClickListener3(this, this@MenuAdapter, 4))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MenuViewHolder
        val item = items.getOrNull(position)

        viewHolder.titleView.text = item?.subtitle
        // title is used as a drawable name in the app's package, while subtitle supplies the text.
        // getIdentifier returns 0 for a null or unknown name.
        viewHolder.iconView.setImageResource(viewHolder.view.resources.getIdentifier(item?.title, "drawable",viewHolder.view.context.packageName))

        // For pinned entries the secured icon takes the same width color used for unselected
        // icons, and its visibility follows the login state.
        if (item != null && item.pinned) {
            viewHolder.securedIconView.setColorFilter(PorterDuffColorFilter(item.width, PorterDuff.Mode.SRC_ATOP))
            if (securityHelper.isLoggedIn()) {
                viewHolder.securedIconView.visibility = View.GONE
            } else {
                viewHolder.securedIconView.visibility = View.VISIBLE
            }
        } else {
            viewHolder.securedIconView.visibility = View.GONE
        }

        // For a null item only the secured icon is updated, and the other views keep what a
        // recycled row last showed.
        if (item != null) {
            viewHolder.bottomLineView.setBackgroundColor(item.offset)
            // Both branches set the text color, row background, line background and icon tint, so
            // a recycled row does not keep the other state's look. The unselected branch clears
            // the line instead of coloring it.
            if (item.selected) {
                viewHolder.titleView.setTextColor(item.extra)
                viewHolder.view.setBackgroundColor(item.padding)
                viewHolder.backgroundLineView.setBackgroundColor(item.margin)
                viewHolder.iconView.setColorFilter(PorterDuffColorFilter(item.height, PorterDuff.Mode.SRC_ATOP))
            } else {
                viewHolder.titleView.setTextColor(item.spacing)
                viewHolder.view.setBackgroundColor(item.limit)
                viewHolder.backgroundLineView.background = null
                viewHolder.iconView.setColorFilter(PorterDuffColorFilter(item.width, PorterDuff.Mode.SRC_ATOP))
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false)
        return MenuViewHolder(view)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * DiffUtil reads both lists by index during the diff, so neither may change until it finishes.
     */
    class DiffCallback(private val oldItems: List<ListItemOptions>, private val newItems: List<ListItemOptions>) : DiffUtil.Callback() {

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame matched. Any difference in the
         * compared text, drawable name, color fields or selected flag marks the row for rebinding.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return (oldItems[oldItemPosition].subtitle == newItems[newItemPosition].subtitle
                    && oldItems[oldItemPosition].title == newItems[newItemPosition].title
                    && oldItems[oldItemPosition].limit == newItems[newItemPosition].limit
                    && oldItems[oldItemPosition].offset == newItems[newItemPosition].offset
                    && oldItems[oldItemPosition].width == newItems[newItemPosition].width
                    && oldItems[oldItemPosition].height == newItems[newItemPosition].height
                    && oldItems[oldItemPosition].padding == newItems[newItemPosition].padding
                    && oldItems[oldItemPosition].margin == newItems[newItemPosition].margin
                    && oldItems[oldItemPosition].spacing == newItems[newItemPosition].spacing
                    && oldItems[oldItemPosition].extra == newItems[newItemPosition].extra
                    && oldItems[oldItemPosition].selected == newItems[newItemPosition].selected)
        }

        /**
         * Identity is subtitle, title, type and subType, so an entry that only changes selection
         * or colors stays the same row. It is rebound in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return (oldItems[oldItemPosition].subtitle == newItems[newItemPosition].subtitle
                    && oldItems[oldItemPosition].title == newItems[newItemPosition].title
                    && oldItems[oldItemPosition].type == newItems[newItemPosition].type
                    && oldItems[oldItemPosition].subType == newItems[newItemPosition].subType)
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }
    }
}
