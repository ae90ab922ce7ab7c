/*
 * Lists static pages held in a JSONArray, one row per element. Each row shows the page's title
 * and, when the page has one, its group name. Each bind stores the row's JSONObject in the root
 * view's tag. The root's click listener is a ClickDispatcher built with this adapter and 7. The
 * group label gets an ic_group drawable on its right side, tinted with color.
 */
package app.adapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.ClickDispatcher
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.optometria.R

class StaticPageAdapter(
    var pages: JSONArray?,
    val color: Int,
   val onClick: (JSONObject) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_static_page, parent, false)
        return StaticPageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val staticPageHolder = holder as StaticPageViewHolder
        // optJSONObject returns null for a non-object or out-of-range element. In that case the
        // title gets null text and the group label is hidden.
        val page = pages?.optJSONObject(position)

        if (staticPageHolder.root != null) {
            // The tag is refreshed on every bind, so a recycled row carries its current page and
            // not an earlier one.
            staticPageHolder.root.tag = page

        }

        staticPageHolder.titleView.text = page?.optString("title")

        val groupName = page?.optString("groupName")
        // A missing groupName key, a whitespace-only value or a null page all hide the label.
        if (!groupName.isNullOrBlank()) {
            staticPageHolder.groupView.visibility = View.VISIBLE
            staticPageHolder.groupView.text = groupName
        } else {
            staticPageHolder.groupView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // A null pages array shows no rows.
        return pages?.length() ?: 0
    }

    internal inner class StaticPageViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = root.findViewById(R.id.textViewTitle)
        val groupView: TextView = root.findViewById(R.id.textViewGroupName)

        init {
            root.setOnClickListener(ClickDispatcher(this@StaticPageAdapter, 7))

            // Ustawianie ikony grupy
            groupView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group, 0)
            // Index 2 of compoundDrawables is the right-hand slot set on the line above. The
            // filter tints it with color using SRC_ATOP.
            groupView.compoundDrawables[2].colorFilter =
                PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
