/*
 * Binds each AgendaAttachment of a list into a list-view row showing its name, its size, a type
 * icon and play, download and share buttons. The type icon is chosen from the endings of the
 * attachment's url and file name. Rows are recycled: getView inflates and wires a row once, keeps
 * its child views in a ViewHolder stored as the view's tag, and on every call rebinds the
 * attachment at that position. Each button carries the current attachment as its tag, so the click
 * listeners built with this adapter can see which row was tapped.
 */
package app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.base.ClickDispatcher
import app.meeting.ClickRouter
import app.model.AgendaAttachment
import app.tasks.MediaDrmFactory

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.MaterialDownloader

/**
 * A null materials list is allowed and makes getCount return 0.
 */
class MaterialsAdapter(private var materials: ArrayList<AgendaAttachment>?, val callback: MaterialCallback, private val context: Context?) : BaseContextAdapter(context) {

    /** The rows shown; the same list as the constructor's materials. */
    var data: ArrayList<AgendaAttachment>?
        get() = materials
        set(value) { materials = value }

    interface MaterialCallback {
        fun onPlay(attachment: AgendaAttachment?)
        fun onShare(attachment: AgendaAttachment)
        fun onDownload(attachment: AgendaAttachment)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: ViewHolder
        // Work that does not depend on the position runs only for a newly inflated view, and
        // recycled views skip straight to the tag lookup.
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_material, parent, false)

            val mkApp = MKApp.getInstance()!!
            val config = mkApp.currentConferenceState

            holder = ViewHolder().apply {
                fileNameView = convertView.findViewById(R.id.textViewFileName)
                fileSizeView = convertView.findViewById(R.id.textViewFileSize)
                iconView = convertView.findViewById(R.id.imageViewFileIcon)
                playButton = convertView.findViewById(R.id.imageButtonPlay)
                downloadButton = convertView.findViewById(R.id.imageButtonFileDownload)
                shareButton = convertView.findViewById(R.id.imageButtonFileShare)

                // A null conference state makes every tint fall back to 0. Tints are set only at
                // inflation, so a changed accent color reaches only rows built afterwards.
                val accentColor = config?.accentColor ?: 0
                iconView?.setColorFilter(accentColor)
                playButton?.setColorFilter(config?.accentColor ?: 0)
                downloadButton?.setColorFilter(config?.accentColor ?: 0)
                shareButton?.setColorFilter(config?.accentColor ?: 0)
            }

            // Storing the holder as the tag lets the else branch recover the child views without
            // repeating the findViewById lookups.
            convertView.tag = holder

            // Module 105 disabled: collapse and disable the share button
            if (config != null && !config.isModuleEnabled(105)) {
                // The button is shrunk to 1 pixel wide, made invisible and disabled while staying
                // in the RelativeLayout. This runs only at inflation, so a recycled row keeps the
                // state it was built with.
                val layout = holder.shareButton?.layoutParams as RelativeLayout.LayoutParams
                layout.width = 1
                holder.shareButton?.layoutParams = layout
                holder.shareButton?.setAlpha(0.0f)
                holder.shareButton?.isEnabled = false
            }

            // Listeners are attached once per view and get the row's data through the button tags
            // that are reset on each bind below.
            holder.playButton?.setOnClickListener(ClickRouter(this, 9))
            holder.shareButton?.setOnClickListener(ClickDispatcher(this, 6))
            holder.downloadButton?.setOnClickListener(app.handlers.ClickDispatcher(this, 8))

        } else {
            holder = convertView.tag as ViewHolder
        }

        // getOrNull gives null for a null list or an out-of-range position, and the row then shows
        // no name, an empty size and the default icon.
        val attachment = materials?.getOrNull(position)

        // Tags are rewritten on every bind so that a recycled row does not hand the previous
        // attachment to a click listener.
        holder.playButton?.tag = attachment
        holder.shareButton?.tag = attachment
        holder.downloadButton?.tag = attachment

        // Visibility is reset first because a recycled row may have hidden the button for an
        // earlier, already downloaded attachment.
        holder.downloadButton?.visibility = View.VISIBLE
        if (MaterialDownloader.isMaterialDownloaded(context, attachment?.fileName)) {
            holder.downloadButton?.visibility = View.GONE
        }

        // The play button stays hidden unless the mp3 check below shows it.
        holder.playButton?.visibility = View.GONE

        holder.fileNameView?.text = attachment?.name
        holder.fileSizeView?.text = attachment?.size ?: ""
        // The default icon is set first, and the checks below run in order, each match overwriting
        // the last. For example, a url "a.pdf" with file name "a.xls" ends up with the xls icon.
        holder.iconView?.setImageResource(R.drawable.ic_file_default)

        val link = attachment?.url
        val fileName = attachment?.fileName

        if (ends(link, ".pdf") || ends(fileName, ".pdf")) {
            holder.iconView?.setImageResource(R.drawable.ic_file_pdf)
        }
        if (ends(link, ".doc", ".docx") || ends(fileName, ".doc", ".docx")) {
            holder.iconView?.setImageResource(R.drawable.ic_file_doc)
        }
        if (ends(link, ".ppt", ".pptx", ".pps", ".ppsx") || ends(fileName, ".ppt", ".pptx", ".pps", ".ppsx")) {
            holder.iconView?.setImageResource(R.drawable.ic_file_ppt)
        }
        if (ends(link, ".xls", ".xlsx") || ends(fileName, ".xls", ".xlsx")) {
            holder.iconView?.setImageResource(R.drawable.ic_file_xls)
        }

        // Only the url is tested here, so an attachment whose file name ends in .mp3 but whose url
        // does not keeps the default or earlier icon and a hidden play button.
        if (endsWithAny(link, ".mp3")) {
            holder.iconView?.setImageResource(R.drawable.ic_file_mp3)
            holder.playButton?.visibility = View.VISIBLE
        }
        return convertView
    }

    /**
     * Returns true when url ends with any token. The test is case-sensitive, so "A.PDF" does not
     * match ".pdf", and a null url gives false.
     */
    private fun ends(url: String?, vararg tokens: String): Boolean {
        if (url == null)
            return false
        for (token in tokens) {
            val contains = url.endsWith(token)
            if (contains)
                return true
        }
        return false
    }

    private fun endsWithAny(url: String?, vararg tokens: String): Boolean {
        if (url == null) {
            return false
        }
        for (token in tokens) {
            if (url.endsWith(token)) return true
        }
        return false
    }

    override fun getCount(): Int {
        return materials?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return materials?.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Holds a row's child views, and every use goes through a safe call because each field is
     * nullable.
     */
    class ViewHolder {
        var fileNameView: TextView? = null
        var fileSizeView: TextView? = null
        var iconView: ImageView? = null
        var playButton: ImageButton? = null
        var downloadButton: ImageButton? = null
        var shareButton: ImageView? = null
    }
}
