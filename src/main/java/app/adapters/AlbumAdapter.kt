/*
 * Shows Campaign albums as cards with a photo and a title, and passes a tapped album to
 * onAlbumSelected. onBindViewHolder writes the bound Campaign into the container's tag. The click
 * listener, set once per holder, reads that tag back, so a recycled row reports the album it shows
 * now rather than the one it was created for.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Campaign
import com.google.android.material.card.MaterialCardView
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader

class AlbumAdapter(
    var items: ArrayList<Campaign>?,
    val onAlbumSelected: (Campaign) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gallery_album, parent, false)

        return AlbumViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A null items list counts as zero rows, so RecyclerView never asks to bind from it.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as AlbumViewHolder
        // items is non-null here because RecyclerView binds only positions below getItemCount,
        // which is 0 for a null list.
        val item = items!![position]

        holder.container.tag = item
        holder.titleText.text = item.title
        // Clearing the drawable first stops a recycled row from showing the previous album's
        // photo.
        holder.photoImage.setImageDrawable(null)

        // The card is hidden when the album has no photo. The load below still runs, with the
        // album placeholder as fallback.
        if (item.photo.isNotEmpty()) {
            holder.cardView.visibility = View.VISIBLE
        } else {
            holder.cardView.visibility = View.GONE
        }

        ImageLoader.load(holder.photoImage, item.photo, R.drawable.ic_photo_album)

        if (TextUtils.isEmpty(item.title)) {
            holder.titleText.visibility = View.GONE
        } else {
            holder.titleText.visibility = View.VISIBLE
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row reports the same view type, -2, so any AlbumViewHolder can be reused for any
        // position.
        return VIEW_TYPE
    }

    companion object {
        const val VIEW_TYPE = -2
    }


    /**
     * Inner, so the click listener can reach the adapter's onAlbumSelected.
     */
    inner class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: View = view.findViewById(R.id.container)
        var cardView: MaterialCardView = view.findViewById(R.id.cardView)
        val photoImage: ImageView = view.findViewById(R.id.imageViewGallery)
        val titleText: TextView = view.findViewById(R.id.txtPhotoTitle)

        init {
            // the bound album is kept in the container's tag
            container.setOnClickListener {
                onAlbumSelected(it.tag as Campaign)
            }
        }
    }
}
