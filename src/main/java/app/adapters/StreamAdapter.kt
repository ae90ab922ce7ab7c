/*
 * Shows streams as cards. Each card has a name, an HTML description clipped to two lines, an
 * optional password, a time range, an optional logo, and a join button labelled by stream type and
 * greyed out once the stream has ended. Rows read from the public streams list, which may hold
 * null entries; getOrNull lets a missing or null stream bind with empty fields instead of
 * throwing. Each holder wires its join button to a WorkshopToggleListener carrying the onClick
 * callback, and its more button to a ClickDispatcher. Each bind posts a DeferredUpdate to the
 * details view's message queue. StreamDiffCallback compares two list snapshots by id and version
 * for DiffUtil.
 */
package app.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.player.bundle.DeferredUpdate
import com.google.android.material.button.MaterialButton
import app.handlers.WorkshopToggleListener
import app.listeners.ClickDispatcher
import app.model.Stream
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.ImageLoader
import theme.AppTimeZone
import app.text.HtmlUtils

class StreamAdapter(
    val onClick: (Stream) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public, mutable and read by position; entries may be null. Changes only show after a notify
     * call or a dispatched DiffUtil result.
     */
    @JvmField
    var streams: ArrayList<Stream?> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_stream, parent, false)
        return StreamViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val streamHolder = holder as StreamViewHolder
        // getOrNull gives null past the end of the list, so every later read uses safe calls.
        val stream = streams.getOrNull(position)

        streamHolder.titleView?.text = stream?.streamName
        streamHolder.detailsView.text = HtmlUtils.fromHtml(stream?.streamDescription?.trim())

        // Reset on every bind, because a recycled holder may still carry GONE or a different
        // maxLines from the previous stream.
        streamHolder.detailsView.visibility = View.VISIBLE
        streamHolder.detailsView.maxLines = 2

        //--- tekst 'Pokaż więcej' / 'show more'
        val context = streamHolder.root.context
        if (context != null) {
            // The button text and the arrow icon are reset on every bind.
            streamHolder.moreButton.text = context.getString(R.string.show_more)
            streamHolder.moreButton.icon =
                ContextCompat.getDrawable(context, R.drawable.ic_animated_arrow_down)

            // password_to_stream is a format string filled with the password. A blank password
            // clears the text, so the check below hides the view.
            if (!stream?.streamPassword.isNullOrBlank()) {
                streamHolder.passView.text = context.getString(
                    R.string.password_to_stream,
                    stream?.streamPassword
                )
            } else {

                streamHolder.passView.text = null
            }
        }

        // Visibility depends on the text actually set, so an empty HTML result also hides the
        // details.
        if (streamHolder.detailsView.text.isNullOrEmpty()) {
            streamHolder.detailsView.visibility = View.GONE
        }

        if (streamHolder.passView.text.isNullOrEmpty()) {
            streamHolder.passView.visibility = View.GONE
        } else {
            streamHolder.passView.visibility = View.VISIBLE
        }

        // --- przycisk JOIN
        when (stream?.streamType) {
            0, 2 -> {
                streamHolder.joinButton.text =
                    streamHolder.root.context?.getString(R.string.open)
                streamHolder.zoomView.visibility = View.GONE
            }

            1 -> {
                streamHolder.joinButton.text =
                    streamHolder.root.context?.getString(R.string.join)
                streamHolder.zoomView.visibility = View.VISIBLE
            }
        }

        // Without a photo the drawable is also cleared, so a recycled view does not keep the
        // previous logo.
        if (!stream?.photo.isNullOrBlank()) {
            streamHolder.logoView.visibility = View.VISIBLE
            ImageLoader.loadWithOptions(
                streamHolder.logoView,
                stream?.photo,
                R.drawable.rect_dash, false, 28
            )
        } else {
            streamHolder.logoView.visibility = View.GONE
            streamHolder.logoView.setImageDrawable(null)
        }

        // Without a start, the date text is cleared, so the appends below build on empty text.
        if (stream?.streamStart != null) {
            streamHolder.dateView.text = DateFormatUtil.formatTimestampInZone(
                null, stream.streamStart!!, DateFormatUtil.dateTimeFormat, false
            )
        } else {
            streamHolder.dateView.text = null
        }

        // An end of 0 counts as no end, and the text shows the start alone. With an end set, the
        // text reads "start - end".
        if (stream?.streamEnd != null && stream.streamEnd != 0) {
            streamHolder.dateView.append(" - ")
            streamHolder.dateView.append(
                DateFormatUtil.formatTimestampInZone(
                    null, stream.streamEnd!!, DateFormatUtil.dateTimeFormat, false
                )
            )
        }

        val nowMs = System.currentTimeMillis()
        // The code treats streamEnd as seconds. The 1000L makes the product a Long, so
        // 1,700,000,000 s becomes 1,700,000,000,000 ms, beyond the Int range, without overflow. A
        // null end gives 0.
        val endMs = ((stream?.streamEnd ?: 0) * 1000L)

        // A stream counts as ended only when its end is set, non-zero and not later than now, so a
        // stream with no end is never greyed out.
        val ended = stream?.streamEnd != null && stream.streamEnd != 0 && endMs <= nowMs

        // The ended look uses half alpha and grey_600 for the icon, stroke and text. The else
        // branch restores every one of these, because holders are reused across ended and live
        // streams.
        if (ended) {
            streamHolder.joinButton.isEnabled = false
            streamHolder.joinButton.alpha = 0.5f
            val color = ContextCompat.getColor(streamHolder.joinButton.context, R.color.grey_600)
            streamHolder.joinButton.iconTint =
                ColorStateList.valueOf(color)
            streamHolder.joinButton.strokeColor =
                ColorStateList.valueOf(color)
            streamHolder.joinButton.setTextColor(color)
        } else {
            streamHolder.joinButton.isEnabled = true
            streamHolder.joinButton.alpha = 1.0f
            streamHolder.joinButton.iconTint =
                ColorStateList.valueOf(AppTimeZone.accentColor())
            streamHolder.joinButton.strokeColor =
                ColorStateList.valueOf(AppTimeZone.accentColor())
            streamHolder.joinButton.setTextColor(AppTimeZone.accentColor())
        }

        // Posts a DeferredUpdate built from this holder and 4. It runs from the view's queue after
        // the current bind returns.
        streamHolder.detailsView.post(
            DeferredUpdate(
                streamHolder, 4
            )
        )
    }

    override fun getItemCount(): Int {
        return streams.size
    }

    // ----------------------------------------------------
    // ✅ ViewHolder
    // ----------------------------------------------------
    inner class StreamViewHolder(view: View, onClick: (Stream) -> Unit) :
        RecyclerView.ViewHolder(view) {

        /**
         * Kept so binding can reach the context.
         */
        val root: View = view
        /**
         * Declared nullable, so bind writes to it with a safe call.
         */
        val titleView: TextView? = view.findViewById(R.id.textViewTitle)
        val detailsView: TextView = view.findViewById(R.id.textViewDetails)
        val dateView: TextView = view.findViewById(R.id.textViewDate)
        val zoomView: TextView = view.findViewById(R.id.textViewZoom)
        val passView: TextView = view.findViewById(R.id.textViewPass)
        val logoView: ImageView = view.findViewById(R.id.imageViewLogoSmall)
        val joinButton: MaterialButton = view.findViewById(R.id.buttonJoin)
        val moreButton: MaterialButton = view.findViewById(R.id.buttonMore)

        /**
         * Listeners and base colours are set once per holder. The join button's colours are set
         * again on each bind by the ended check; dateView's background tint is set only here.
         */
        init {
            joinButton.setOnClickListener(
                WorkshopToggleListener(
                    this, onClick, this@StreamAdapter, 1
                )
            )

            moreButton.setOnClickListener(ClickDispatcher(this, 7))

            // --- Ustawianie kolorów
            joinButton.iconTint =
                ColorStateList.valueOf(AppTimeZone.accentColor())
            joinButton.strokeColor =
                ColorStateList.valueOf(AppTimeZone.accentColor())
            joinButton.setTextColor(AppTimeZone.accentColor())
            dateView.backgroundTintList =
                ColorStateList.valueOf(AppTimeZone.accentColor())
        }
    }

    // ----------------------------------------------------
    // ✅ DiffUtil Callback
    // ----------------------------------------------------
    class StreamDiffCallback(
        val oldList: List<Stream?>, val newList: List<Stream?>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Items are the same when their ids match. The !! makes a null entry in either list throw,
         * so lists given to this callback must hold no nulls, even though streams allows them.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition]!!.id == newList[newItemPosition]!!.id
        }

        /**
         * Contents count as unchanged when version matches, so a change to any other field without
         * a new version is not rebound by DiffUtil.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition]!!.version == newList[newItemPosition]!!.version
        }
    }
}
