/*
 * Feeds a BaseAdapter list with Speaker entries. Each entry is either a section header or a
 * regular speaker, told apart by isHeader. Every position inflates the same item_speaker layout,
 * which holds both a header block and a speaker body; getView shows one part and hides the other.
 * Views are reused through convertView, with a SpeakerViewHolder stored in the view's tag, so the
 * lookups by id run once per inflated view. speakers must be non-null whenever rows are requested.
 * setSpeakers only swaps the reference and does not notify the list.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import app.util.BufferUtils
import app.model.Speaker
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import com.google.common.base.Strings as StringChecks

class SpeakerAdapter(
    context: Context, var speakers: ArrayList<Speaker>?
) : BaseAdapter() {
    /**
     * Taken from the context's system services once, at construction.
     */
    val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /** Replaces the shown rows: the same as setting [speakers]. */
    @JvmName("replaceSpeakers")
    fun setSpeakers(items: ArrayList<Speaker>?) {
        speakers = items
    }

    /**
     * Caches one row's views. A field stays null if the layout lacks that id, and getView checks
     * each field before using it.
     */
    class SpeakerViewHolder {
        var header: View? = null
        var divider: View? = null
        var headerName: TextView? = null
        var titleView: TextView? = null
        var textView: TextView? = null
        var imageView: ShapeableImageView? = null
    }

    override fun getItem(position: Int): Any {
        return speakers!![position]
    }

    /**
     * Returns 0 for every position.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return BufferUtils.size(speakers)
    }

    /**
     * Returns 1 for header entries and 0 for all others. getView uses the value to choose which
     * part of the shared layout to show.
     */
    override fun getItemViewType(position: Int): Int {
        val speaker = speakers!![position]
        return if (speaker!!.isHeader) 1 else 0
    }

    /**
     * Both types share one layout, so a view recycled from a header row can come back for a
     * regular row. Each branch therefore sets the header and divider visibility explicitly.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val type = getItemViewType(position)

        val view: View
        val holder: SpeakerViewHolder

        // A fresh row inflates the layout and caches its views. A recycled convertView already
        // carries its holder in the tag.
        if (convertView == null) {
            holder = SpeakerViewHolder()
            view = inflater.inflate(R.layout.item_speaker, parent, false)

            holder.header = view.findViewById(R.id.header)
            holder.divider = view.findViewById(R.id.view)
            holder.headerName = view.findViewById(R.id.textViewHeaderName)
            holder.titleView = view.findViewById(R.id.textViewSpeakerTitle)
            holder.textView = view.findViewById(R.id.textViewSpeakerText)
            holder.imageView = view.findViewById(R.id.imageViewSpeaker)

            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as SpeakerViewHolder
        }

        val speaker = speakers!![position]
        // Regular speaker: the header is hidden and the divider shown. Title and name fall back to
        // empty text when null or empty, and the photo loads through ImageLoader.
        if (type == 0) {
            if (holder.header != null) holder.header?.visibility = View.GONE
            if (holder.divider != null) holder.divider?.visibility = View.VISIBLE
            // The entry is unwrapped with !! here, so a null entry throws.
            if (holder.titleView != null) holder.titleView?.text =
                if (!StringChecks.isNullOrEmpty(speaker!!.title)) speaker.title else ""
            if (holder.textView != null) holder.textView?.text =
                if (!StringChecks.isNullOrEmpty(speaker.name)) speaker.name else ""
            if (holder.imageView != null) holder.imageView?.let {
                ImageLoader.loadWithOptions(
                    it, speaker.photoUrl, R.drawable.ic_no_avatar, false, 28
                )
            }
        } else {
            // Header entry: the background colour, text colour and label come from the Speaker's
            // own header fields. The header block is shown and the divider hidden.
            if (holder.header != null) holder.header?.setBackgroundColor(speaker!!.headerColor)
            if (holder.headerName != null) holder.headerName?.setTextColor(speaker!!.headerTextColor)
            if (holder.headerName != null) holder.headerName?.text = speaker!!.name
            if (holder.header != null) holder.header?.visibility = View.VISIBLE
            if (holder.divider != null) holder.divider?.visibility = View.GONE
        }


        return view
    }


}
