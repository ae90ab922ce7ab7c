/*
 * Feeds a list of Conference objects into item_event rows using the getView/getCount style of a
 * BaseContextAdapter. A row view is inflated once, its child views are cached in a ViewHolder
 * stored as the view's tag, and later calls reuse that tag instead of searching the layout again.
 * The caller sets events directly; until then the count is zero.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.model.Conference
import app.tasks.MediaDrmFactory
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader

class EventsAdapter(context: Context?) : BaseContextAdapter(context) {
    var events: ArrayList<Conference>? = null

    /**
     * Cached child views of one row, kept as the row view's tag so reused rows skip findViewById.
     */
    class ViewHolder {
        var dateText: TextView? = null

        var titleText: TextView? = null

        var cityText: TextView? = null

        var logoView: ImageView? = null
    }

    /**
     * Asserts events is non-null, so it must not be called before the list is assigned.
     */
    override fun getItem(i: Int): Any? {
        return events!![i]
    }

    @SuppressLint("SetTextI18n")
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var viewHolder: ViewHolder
        var view = view
        if (view == null) {
            view = MediaDrmFactory.inflateView(viewGroup, R.layout.item_event, viewGroup, false)
            viewHolder = ViewHolder()
            viewHolder.dateText = view.findViewById(R.id.textViewNewsDate)
            viewHolder.titleText = view.findViewById<TextView>(R.id.textViewNewsText)
            viewHolder.logoView = view.findViewById(R.id.imageViewLogoSmall)
            viewHolder.cityText = view.findViewById(R.id.textViewNewsCity)
            view.setTag(viewHolder)
        } else {
            // A reused view must carry the ViewHolder tag set in the branch above, or this cast
            // fails.
            viewHolder = view.getTag() as ViewHolder
        }
        val conference = events!![i]
        // Each view is null-checked, so the row still binds when its layout lacks one of these
        // ids.
        if (viewHolder.titleText != null) {
            viewHolder.titleText!!.setText(conference.name)
        }
        if (viewHolder.dateText != null) {
            // Text is start and end joined by " - ", each shown through its string form.
            viewHolder.dateText!!.setText(conference.startDate.toString() + " - " + conference.endDate)
        }
        if (viewHolder.cityText != null) {
            viewHolder.cityText!!.setText(conference.city)
        }
        if (viewHolder.logoView != null) {
            // Clears the old image first so a reused row does not keep the previous conference's
            // logo before the new one is set.
            viewHolder.logoView!!.setImageDrawable(null)
            ImageLoader.loadWithOptions(viewHolder.logoView!!, conference.photo, R.drawable.rect_dash, false, 28)
        }
        return view
    }

    override fun getCount(): Int {
        return if (events != null) events!!.size else 0
    }
}
