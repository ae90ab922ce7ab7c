/*
 * Backs a list of filter categories, showing each Notice as a row with a checkbox for its name and
 * filter flag and a colour strip from its color string. Rows are inflated once and then recycled
 * through the ViewHolder kept in the view tag. A null list gives zero rows.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import app.model.Notice
import pl.mkonferencja.optometria.R

class FilterAdapter(
    context: Context,
    private val filterItems: ArrayList<Notice>?,
    val onClickedItem : () -> Unit
) : BaseContextAdapter(context) {

    override fun getCount(): Int = filterItems?.size ?: 0

    override fun getItem(position: Int): Notice? = filterItems?.getOrNull(position)

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, cView: View?, parent: ViewGroup): View {

        val view: View
        val viewHolder: ViewHolder

        // A new row gets its click listener only here, so a recycled row keeps it, and the current
        // position travels in the checkbox tag set on every bind.
        if (cView == null) {

            view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)

            viewHolder = ViewHolder()

            viewHolder.checkBox = view.findViewById(R.id.checkBoxName)
            // The checkbox takes neither clicks nor focus, so taps reach the row's listener and
            // its checked state follows only Notice.filter.
            viewHolder.checkBox?.isClickable = false
            viewHolder.checkBox?.isFocusable = false
            viewHolder.indicator = view.findViewById(R.id.frameIndicator)

            view.tag = viewHolder

            view.setOnClickListener(FilterClickListener(this, 0))
        } else {
            view = cView
            viewHolder = view.tag as ViewHolder
        }

        val noticeFilterItem = getItem(position)
        viewHolder.checkBox?.text = noticeFilterItem?.name
        viewHolder.checkBox?.tag = "" + position//pass in information correlating with what is being displayed
        val link = noticeFilterItem?.color

        // A colour that parses is used, and one that fails to parse falls back to the primary
        // colour. The length check below then overrides short values: "#abc" has length 4, so the
        // strip gets the primary colour, as it does for a null colour or a bare "#".
        if (!link?.replace("#", "").isNullOrBlank()){
            try {
                viewHolder.indicator?.setBackgroundColor(Color.parseColor(noticeFilterItem?.color!!))
            } catch (e: IllegalArgumentException) {
                viewHolder.indicator?.setBackgroundColor(manager.primaryColor)
            }
        }

        if (link == null || link?.length!! < 6){
            viewHolder.indicator?.setBackgroundColor(manager.primaryColor)
        }

        viewHolder.checkBox?.isChecked = noticeFilterItem?.filter ?: false

        return view
    }

    /** The categories shown, for select-all in FilterClickListener. */
    fun getFilterItems(): ArrayList<Notice>? = filterItems

    class ViewHolder {
        var checkBox : CheckBox? = null
        var indicator : FrameLayout? = null
    }
}
