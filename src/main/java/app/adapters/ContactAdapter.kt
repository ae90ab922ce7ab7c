/*
 * Shows contact cards in a RecyclerView, one card layout per FeaturedItem in contacts.
 * onBindViewHolder fills the title, the name, the phone and email buttons and the photo for each
 * row, and hides each button whose value is missing. Each view holder wires its card, phone,
 * email, delete and save views to click handler objects, each built from the holder, this adapter
 * and a number. Callers assign contacts and then call refresh to redraw.
 */
package app.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import app.handlers.ActionClickListener
import app.handlers.ActionClickListener2
import app.handlers.ActionClickListener3
import app.handlers.MultiActionClickListener
import app.handlers.ViewClickHandler
import app.util.BufferUtils
import app.model.FeaturedItem
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import com.google.common.base.Strings as StringChecks
import theme.AppTimeZone

class ContactAdapter(listener: ContactActionListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The backing list, read by position. It must be non-null before any row binds, because
     * binding unwraps it with !!. Replacing it shows nothing until refresh is called.
     */
    var contacts: ArrayList<FeaturedItem>? = null
    @JvmField
    val listener: ContactActionListener = listener!!
    /**
     * Callbacks a host implements for the card's actions; each one takes a row position.
     */
    interface ContactActionListener {
        fun onPhone(position: Int)
        fun onEmail(position: Int)
        fun onDelete(position: Int)
        fun onSave(position: Int)
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_buisness_card, parent, false)
        return ContactViewHolder(view)
    }

    /**
     * Binds the item at position. Both the list and the entry are unwrapped with !!, so a null
     * list or a null entry throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val b1 = holder as ContactViewHolder
        val c = contacts!![position]

        // Both buttons go back to VISIBLE first, because a recycled holder may still be GONE from
        // an earlier row that had no phone or email.
        b1.phoneButton.setVisibility(View.VISIBLE)
        b1.emailButton.setVisibility(View.VISIBLE)

        b1.titleView.setText(c!!.title())
        // Uses firstName and lastName joined by one space when firstName is non-empty; otherwise
        // it shows name.
        b1.nameView.setText(
            if (!StringChecks.isNullOrEmpty(
                    c.firstName
                )
            ) c.firstName + " " + c.lastName else c.name
        )

        // A phone that is null, empty or whitespace only counts as missing. The email check below
        // treats only null or empty as missing.
        if (!c.phone.isNullOrBlank()) {
            b1.phoneButton.setText(c.phone)
        } else {
            b1.phoneButton.setVisibility(View.GONE)
        }

        if (!StringChecks.isNullOrEmpty(c.email)) {
            b1.emailButton.setText(c.email)
        } else {
            b1.emailButton.setVisibility(View.GONE)
        }

        // Loading is handed to ImageLoader with the row's photoUrl and the ic_no_avatar drawable.
        ImageLoader.loadWithDefaults(
            b1.photoView, c.photoUrl, R.drawable.ic_no_avatar, 28
        )
    }

    /**
     * Redraws every row after contacts changes; notifyDataSetChanged gives no per-item animation.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return BufferUtils.size(contacts)
    }

    /**
     * Looks up its views once, so binding only sets values. Listeners are attached here, once per
     * holder rather than once per bind, and each receives this holder and the adapter instead of a
     * fixed position.
     */
    internal inner class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView = view.findViewById(R.id.textViewContactTitle)
        var nameView: TextView = view.findViewById(R.id.textViewContactName)
        var photoView: ImageView
        var phoneButton: MaterialButton
        var emailButton: MaterialButton

        init {
            photoView = view.findViewById(R.id.imageViewContactPhoto)
            // The delete and save buttons are only needed to attach listeners, so they stay local.
            val deleteButton = view.findViewById<ImageButton>(R.id.imageButtonDelete)
            phoneButton = view.findViewById(R.id.buttonPhone)
            emailButton = view.findViewById(R.id.buttonEmail)
            val saveButton = view.findViewById<MaterialButton>(R.id.buttonSave)
            view.setOnClickListener(ActionClickListener3(this, this@ContactAdapter, 2))
            phoneButton.setOnClickListener(
                ActionClickListener2(
                    this,
                    this@ContactAdapter,
                    4
                )
            )
            emailButton.setOnClickListener(
                MultiActionClickListener(
                    this,
                    this@ContactAdapter,
                    2
                )
            )
            deleteButton.setOnClickListener(ActionClickListener(this, this@ContactAdapter, 3))
            saveButton.setOnClickListener(ViewClickHandler(this, this@ContactAdapter, 2))
            // The icon tint is read from AppTimeZone.accentColor() once, when the holder is
            // created, and is not set again on bind.
            phoneButton.iconTint = ColorStateList.valueOf(AppTimeZone.accentColor())
            emailButton.iconTint = ColorStateList.valueOf(AppTimeZone.accentColor())
        }
    }
}
