/*
 * Feeds a list view from one of two lists: categories while showCategories is true, products
 * otherwise. getItem, getCount, getItemViewType and getView all branch on that same flag, so
 * flipping it switches every row between the two kinds. getView inflates the layout for the
 * current kind only when no view is recycled, and caches its child views in a ViewHolder stored as
 * the view's tag. Product rows show either an auction status or a stock and registration status,
 * optionally followed by a price in points. Category rows show a name and an image, tinted when
 * there is no image URL.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.BufferUtils
import app.text.HtmlUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.product.Product
import pl.elnobex.mkonferencja.manager.product.ProductCategory

class ProductAdapter(var products: ArrayList<Product>?,
                     var categories: ArrayList<ProductCategory>?,
                     context: Context?) : BaseContextAdapter(context) {
    /**
     * Selects the list that every adapter method reads; it starts true, so categories show first.
     */
    var showCategories = true

    override fun getItem(position: Int): Any {
        // Throws if the selected list is null.
        return if (showCategories) categories!![position] else products!![position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so rows can't be told apart by id.
        return 0
    }

    /** Category and product rows have their own layouts, so the list recycles each kind apart. */
    override fun getViewTypeCount(): Int = 2

    /**
     * The type depends only on the flag and not on the position, so a recycled view passed to
     * getView comes from the layout the flag currently selects.
     */
    override fun getItemViewType(position: Int): Int = if (showCategories) 0 else 1

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val holder: ViewHolder

        if (view == null) {
            view = LayoutInflater.from(parent.context).inflate(if (showCategories) R.layout.item_category else R.layout.item_activity, parent, false)

            holder = ViewHolder()
            if (showCategories) {
                holder.titleView = view!!.findViewById<View>(R.id.textViewCategoryName) as TextView
                holder.imageView = view.findViewById<View>(R.id.imageViewCategory) as ImageView
            } else {
                holder.statusView = view!!.findViewById<View>(R.id.textViewActivityDate) as TextView
                holder.titleView = view.findViewById<View>(R.id.textViewActivityName) as TextView
                holder.imageView = view.findViewById<View>(R.id.imageViewActivity) as ImageView
                val activityHeader = view.findViewById<View>(R.id.textViewActivityHeader) as TextView
                holder.headerView = view.findViewById(R.id.headerActivity)
                holder.registeredIcon = view.findViewById<View>(R.id.imageViewActivityRegistered) as ImageView
                holder.auctionIcon = view.findViewById<View>(R.id.imageViewActivityAuction) as ImageView
                // The tint is set once, when the view is inflated; later binds only toggle the
                // icon's visibility.
                holder.registeredIcon?.setColorFilter(manager.prefColor)
            }

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val context: Context = view!!.context

        if (!showCategories) {
            // A null or empty product list yields null, and the row is returned without being
            // bound.
            val product = if (BufferUtils.size(products) > 0) {
                products!![position]
            } else {
                null
            } ?: return view!!

            holder.headerView!!.visibility = View.GONE

            holder.titleView!!.text = product.name

            // Hidden first so a recycled row doesn't keep the icon from an earlier product; the
            // branches below show it again only when their conditions hold.
            holder.registeredIcon!!.visibility = View.GONE

            holder.imageView?.also {
                ImageLoader.loadWithOptions(it, product.photo, 0, false, 30)
            }

            // Cleared on each bind so a recycled row shows no auction icon for a product that
            // isn't auctionable.
            holder.auctionIcon!!.setImageDrawable(null)
            if (product.auctionable) {
                holder.auctionIcon!!.setImageResource(R.drawable.ic_auction)

                if (product.bid == 1 && product.bidValue == product.currentBid) {
                    holder.registeredIcon!!.visibility = View.VISIBLE
                }

                // Epoch seconds, truncated to Int so it can be compared with auctionEnd.
                val now = (System.currentTimeMillis() / 1000).toInt()

                // An auctionEnd of 0 or less never counts as ended: with now at 2000, an end of
                // 1000 is finished, an end of 0 is not, and an end equal to now is not yet
                // finished.
                if (product.auctionFinished || product.auctionEnd in 1 until now) {
                    val text = StringBuilder()
                    holder.auctionIcon!!.setColorFilter(ContextCompat.getColor(context, R.color.accent))
                    // The let shows currentBid when it is positive and startPrice otherwise; for
                    // example, currentBid 0.0 and startPrice 50.0 display 50.0.
                    text.append("\n                        ")
                            .append(context.getString(R.string.auction_finished))
                            .append("\n                        ")
                            .append(context.getString(R.string.price,
                                    product.currentBid.let { if (it > 0) it else product.startPrice },
                                    product.currency))
                            .append("\n                        ")
                    holder.statusView!!.text = HtmlUtils.fromHtml(text.toString())
                } else {
                    holder.auctionIcon!!.setColorFilter(manager.prefColor)

                    // With no bid yet, the start-price string is used; otherwise the current-price
                    // string is used.
                    if (product.currentBid == 0.0) {
                        val text = StringBuilder()
                        text.append("\n                            ")
                                .append(context.getString(R.string.auction))
                                .append("\n                            ")
                                .append(context.getString(R.string.actual_price_start, product.currentBid.let { if (it > 0) it else product.startPrice }, product.currency))
                                .append("\n                            ")
                        holder.statusView!!.text = HtmlUtils.fromHtml(text.toString())
                    } else {
                        val text = StringBuilder()
                        text.append("\n                            ")
                                .append(context.getString(R.string.auction))
                                .append("\n                            ")
                                .append(context.getString(R.string.actual_price, product.currentBid.let { if (it > 0) it else product.startPrice }, product.currency))
                                .append("\n                            ")
                        holder.statusView!!.text = HtmlUtils.fromHtml(text.toString())
                    }
                }
            } else {
                if (product.registered == 1) {
                    holder.statusView!!.text = context.getString(R.string.choosed)
                    holder.registeredIcon!!.visibility = View.VISIBLE
                } else {
                    val allQty = product.totalAmountLimit()

                    // Shows remaining/total by default; for example, allQty 10 and usedCounter 3
                    // give 7/10. The two checks below can overwrite this text.
                    holder.statusView!!.text = "${context.getString(R.string.available)} ${allQty - product.usedCounter}/$allQty"
                    // A limit of -1 also meets this test whenever usedCounter is at least -1, but
                    // the -1 check runs next, so its message wins.
                    if (allQty == 0 || allQty - product.usedCounter <= 0) {
                        holder.statusView!!.text = context.getString(R.string.alert_product_limit)
                    }
                    if (allQty == -1) {
                        holder.statusView!!.text = context.getString(R.string.alert_product_limit2)
                    }

                    // The points price goes on a new line after whichever status text was set;
                    // toInt truncates, so 12.9 shows as 12.
                    if (manager.pointsEnabled) {
                        holder.statusView!!.append("\n")

                        holder.statusView!!.append(context.getString(R.string.price2, product.price.toInt()))

                        holder.statusView!!.append(" " + context.getString(R.string.points_short))
                    }
                }
            }
        } else {
            // Throws if the category list or the element at this position is null.
            val category: ProductCategory? = categories!![position]
            holder.titleView!!.text = category!!.name

            // Both branches set the scale type and the tint, so a recycled view never keeps the
            // previous category's settings.
            if (TextUtils.isEmpty(category.imageUrl)) {
                holder.imageView!!.scaleType = ImageView.ScaleType.CENTER
                holder.imageView!!.setColorFilter(ContextCompat.getColor(context, R.color.accent))
            } else {
                holder.imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
                holder.imageView!!.clearColorFilter()
            }

            holder.imageView?.also {
                // Category rows pass the cart drawable where product rows pass 0.
                ImageLoader.loadWithOptions(it, category.imageUrl, R.drawable.ic_menu_shopping_cart, false, 28)
            }

        }
        return view
    }

    override fun getCount(): Int {
        return BufferUtils.size(if (showCategories) categories else products)
    }

    /**
     * Only the fields for one row kind are filled; category rows leave statusView, registeredIcon,
     * auctionIcon and headerView null.
     */
    internal class ViewHolder {
        var statusView: TextView? = null
        var titleView: TextView? = null
        var imageView: ImageView? = null
        var registeredIcon: ImageView? = null
        var auctionIcon: ImageView? = null
        var headerView: View? = null
    }

}
