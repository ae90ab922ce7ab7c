/*
 * Binds a list of hotel entries into RecyclerView rows inflated from item_hotel. Each row shows a
 * name, the formatted venue address, an optional HTML promo block and an optional group line.
 * HotelViewHolder looks up the row views once and styles them when it is created, tinting the
 * arrow and the group icon. onBindViewHolder then fills those views per position from hotels.
 * After hotels is replaced, refresh must be called so the rows are rebound.
 */
package app.adapters

import androidx.core.content.ContextCompat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.handlers.ClickDispatcher2
import app.model.Hotel as Booking
import app.util.BufferUtils
import pl.mkonferencja.optometria.R
import java.util.ArrayList
import app.text.HtmlUtils

class HotelAdapter(
    val highlightColor: Int,
    var hotels: ArrayList<Booking>?,
    val onItemClick: (Booking) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once, when the adapter is built, from UserManager.canPushNotifications(). A later
     * change there has no effect unless this field is reassigned. It gates the group line in
     * onBindViewHolder.
     */
    var showImages = UserManager.canPushNotifications()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as HotelViewHolder
        val hotel = hotels!![position]

        // The row's tag is set to the hotel on every bind, so it always matches the position the
        // holder currently shows.
        vh.root.tag = hotel
        vh.nameText?.text = hotel.title
        vh.addressText?.text = hotel.venue?.formatAddress()
        // hotel.time feeds the promo block. Both branches set visibility because a recycled holder
        // keeps the visibility of its previous row.
        val promo = hotel.time
        if (!promo.isNullOrEmpty()) {
            vh.promoLayout?.visibility = View.VISIBLE
            vh.promoText?.text = HtmlUtils.fromHtml(promo)
        } else {
            vh.promoLayout?.visibility = View.GONE
        }
        if (showImages && !hotel.contact.isNullOrEmpty()) {
            vh.groupText?.visibility = View.VISIBLE
            vh.groupText?.text = UserManager.getGroupNames(hotel.contact)
        } else {
            vh.groupText?.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hotel, parent, false)
        return HotelViewHolder(view)
    }

    override fun getItemCount(): Int = BufferUtils.size(hotels)

    /** Redraws every row after hotels was replaced. */
    fun refresh() = notifyDataSetChanged()

    /**
     * Inner so the init block can reach highlightColor and pass this adapter to the click
     * dispatcher.
     */
    inner class HotelViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val root = v
        val nameText: TextView? = v.findViewById(R.id.txtHotelName)
        val groupText: TextView? = v.findViewById(R.id.textViewHotelGroup)


        val addressText: TextView? = v.findViewById(R.id.txtHotelAddress)
        val promoLayout: LinearLayout? = v.findViewById(R.id.llHotelPromo)
        val promoText: TextView? = v.findViewById(R.id.txtHotelPromo)

        init {
            val arrowImage: ImageView? = v.findViewById(R.id.imgArrow)
            v.setOnClickListener(ClickDispatcher2(this@HotelAdapter, 7))
            arrowImage?.setColorFilter(ContextCompat.getColor(arrowImage.context, R.color.text_color_primary))
            groupText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group, 0)
            // setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom, so index 2
            // is the ic_group icon just placed on the right; that icon is then tinted with
            // highlightColor.
            val drawable = groupText?.compoundDrawables?.getOrNull(2)
            drawable?.setColorFilter(PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP))
        }
    }
}
