/*
 * Shows gallery Campaign items as photo tiles with a title, a play marker for videos, and share
 * and save buttons whose visibility depends on conference modules. onBindViewHolder stores the
 * photo address to act on in the tag of both buttons. A single View.OnClickListener handles both
 * buttons and tells save apart by a second, keyed tag set in the holder. Row taps go to
 * OnItemClickListener with the row's position. isSquareImages switches the tile shape, and the new
 * shape applies as rows are bound again.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.Campaign
import app.util.ButtonUtils
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.ImageLoader

class GalleryAdapter(var items: ArrayList<Campaign>?,
                     val onItemClick: OnItemClickListener,
                     val clickListener: View.OnClickListener, private var squareImages: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once, when the adapter is built. MKApp.instance must exist. A null config hides both
     * buttons and skips the tinting.
     */
    private val settings: ConferenceConfig? = MKApp.instance!!.currentConferenceState

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gallery, parent, false)
        return GalleryViewHolder(settings, v, onItemClick, clickListener)
    }

    /** Grid (square tiles) or list rows; GalleryFragment's menu switches it. */
    var isSquareImages: Boolean
        get() = squareImages
        set(value) {
            // Only stores the flag. Rows already on screen keep their shape until they are bound
            // again.
            squareImages = value
        }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as GalleryViewHolder

        // Square mode gives 1:1 tiles; otherwise the ratio is 16:9, width to height.
        if (squareImages) {
            (holder.photoImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "1:1"
        } else {
            (holder.photoImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"
        }

        val item = items!![position]

        holder.titleText.text = item.title

        holder.photoImage.setImageDrawable(null)

        // The full-size photoOriginal is preferred. If it is empty, the displayed photo is used.
        holder.shareButton.tag = if (TextUtils.isEmpty(item.photoOriginal)) {
            item.photo
        } else {
            item.photoOriginal
        }

        holder.saveButton.tag = if (TextUtils.isEmpty(item.photoOriginal)) {
            item.photo
        } else {
            item.photoOriginal
        }

        // module controlling the share button
        if (settings?.isModuleEnabled(105) == true) {
            holder.shareButton.visibility = View.VISIBLE
        } else {
            holder.shareButton.visibility = View.GONE
        }

        // module controlling the save button
        if (settings?.isModuleEnabled(108) == true) {
            holder.saveButton.visibility = View.VISIBLE
        } else {
            holder.saveButton.visibility = View.GONE
        }

        // The tile always shows item.photo, even when the buttons act on photoOriginal.
        ImageLoader.loadWithDefaults(holder.photoImage, item.photo)

        // The play button only marks items that have a video; the holder disables it.
        if (TextUtils.isEmpty(item.video)) {
            holder.playButton.visibility = View.GONE
        } else {
            holder.playButton.visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(item.title)) {
            holder.titleText.visibility = View.GONE
        } else {
            holder.titleText.visibility = View.VISIBLE
        }
    }

    /**
     * Every row shares view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Not inner, so settings and both listeners come in as constructor arguments.
     */
    class GalleryViewHolder(
        settings: ConferenceConfig?,
        view: View,
        val listener: OnItemClickListener,
        clickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(view) {

        val container: View = view.findViewById(R.id.container)
        val photoImage: ImageView = view.findViewById(R.id.imageViewGallery)
        val titleText: TextView = view.findViewById(R.id.txtPhotoTitle)
        val shareButton: MaterialButton = view.findViewById(R.id.imageButtonGalleryShare)
        val saveButton: MaterialButton = view.findViewById(R.id.imageButtonGallerySave)
        val playButton: ImageButton = view.findViewById(R.id.imageButtonPlay)

        init {
            shareButton.setOnClickListener(clickListener)
            saveButton.setOnClickListener(clickListener)
            // lets the shared click listener tell the save button apart from the share button
            saveButton.setTag(1234512345, "save")
            // Disabled, so it serves as a marker rather than its own action.
            playButton.isEnabled = false

            // All three buttons take the conference primary color when a config exists.
            settings?.let {
                ButtonUtils.setBackgroundTint(playButton, it.primaryColor)
                ButtonUtils.setBackgroundTint(shareButton, it.primaryColor)
                ButtonUtils.setBackgroundTint(saveButton, it.primaryColor)
            }

            view.setOnClickListener {
                // The position is looked up at tap time, so it stays correct after rows move.
                listener.onItemClick(itemView, bindingAdapterPosition)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
