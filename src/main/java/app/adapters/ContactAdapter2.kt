/*
 * Shows a list of Contact items in a RecyclerView, one item_contact row per entry.
 * ContactViewHolder does its one-time setup when a row is created: it looks up the child views,
 * tints the icons with the adapter's tintColor and attaches click listeners that keep a reference
 * to the adapter. onBindViewHolder then fills a row from items on every bind. Each new holder also
 * recomputes the adapter-wide showGroups flag, and binding reads that flag to decide whether the
 * group line appears.
 */
package app.adapters

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.handlers.ActionClickListener
import app.handlers.MultiActionClickListener
import app.handlers.ViewClickHandler
import app.model.Campaign
import app.model.Contact
import com.google.android.material.button.MaterialButton
import talrolia.JsonUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import app.text.HtmlUtils

/**
 * items may be null, which getItemCount treats as an empty list; onBindViewHolder asserts it is
 * non-null, so it must be set before any row is bound.
 */
class ContactAdapter2(tintColor: Int, var items: ArrayList<Contact>?, onActionClick: Function2<View, Campaign, Unit>, onItemClick: Function2<Contact, Int, Unit>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tintColor: Int
    val onActionClick: Function2<View, Campaign, Unit>
    @JvmField
    val onItemClick: Function2<Contact, Int, Unit>
    /**
     * Overwritten by every ContactViewHolder init from UserManager.canPushNotifications(), so
     * during binding it holds the value read when the most recent holder was created.
     */
    var showGroups = false

    /**
     * Holds the views of one row; all lookups, tinting and listeners are set up once here rather
     * than on each bind.
     */
    class ContactViewHolder(view: View, adapter: ContactAdapter2) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.textViewContactTitle)
        val nameText: TextView = view.findViewById(R.id.textViewContactName)
        val groupText: TextView = view.findViewById(R.id.textViewContactGroup)
        val phoneButton: MaterialButton = view.findViewById(R.id.buttonPhone)
        val emailButton: MaterialButton = view.findViewById(R.id.buttonEmail)
        val descriptionText: TextView = view.findViewById(R.id.textViewContactDescription)
        val photoView: ImageView = view.findViewById(R.id.imageViewContactPhoto)
        private val adapter: ContactAdapter2

        init {
            this.adapter = adapter
            adapter.showGroups = UserManager.canPushNotifications()

            // LinkMovementMethod lets links inside the HTML description respond to taps instead of
            // being plain text.
            descriptionText.setMovementMethod(LinkMovementMethod.getInstance())
            descriptionText.setClickable(true)

            // Puts ic_group in the end slot; the next line reads index 2 of the drawables array,
            // which is that slot, so this call must come first or the lookup returns null.
            groupText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group, 0)
            groupText.getCompoundDrawables().get(2).setColorFilter(PorterDuffColorFilter(adapter.tintColor, PorterDuff.Mode.SRC_ATOP))
            phoneButton.setIconTint(ColorStateList.valueOf(adapter.tintColor))
            emailButton.setIconTint(ColorStateList.valueOf(adapter.tintColor))

            // The listeners receive this holder and the adapter; the integer arguments are passed
            // through as given.
            phoneButton.setOnClickListener(MultiActionClickListener(this, adapter, 3))
            emailButton.setOnClickListener(ActionClickListener(this, adapter, 4))
            photoView.setOnClickListener(ViewClickHandler(this, adapter, 3))
        }

        companion object {
            const val TYPE_CONTACT = 0
        }
    }

    init {
        this.tintColor = tintColor
        this.onActionClick = onActionClick
        this.onItemClick = onItemClick
    }

    /**
     * Rows are recycled, so every view is first made visible again; otherwise a GONE left by a
     * previous contact would carry over to this one.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        var mtb: TextView
        var contactViewHolder = viewHolder as ContactViewHolder
        val contact = items!!.get(i)
        contactViewHolder.phoneButton.setVisibility(View.VISIBLE)
        contactViewHolder.emailButton.setVisibility(View.VISIBLE)
        contactViewHolder.descriptionText.setVisibility(View.VISIBLE)
        contactViewHolder.photoView.setVisibility(View.VISIBLE)
        contactViewHolder.nameText.setVisibility(View.VISIBLE)
        contactViewHolder.titleText.setVisibility(View.VISIBLE)
        // Type 1 is a full contact card; any other type is treated as a text-only entry that shows
        // just the description and possibly the group line.
        if (contact.type === 1) {
            // An empty or null description hides the text view rather than showing a blank line.
            if (TextUtils.isEmpty(contact.description)) {
                contactViewHolder.descriptionText.setVisibility(View.GONE)
            } else {
                contactViewHolder.descriptionText.setText(HtmlUtils.fromHtml(contact.description))
            }
            contactViewHolder.titleText.setText(contact.title)
            contactViewHolder.nameText.setText(contact.name)
            // Phone and email buttons each hide themselves when JsonUtils.isBlank reports the
            // value as blank, so a contact with only an email shows a single button.
            if (!JsonUtils.isBlank(contact.phone)) {
                contactViewHolder.phoneButton.setText(contact.phone)
            } else {
                contactViewHolder.phoneButton.setVisibility(View.GONE)
            }
            if (!JsonUtils.isBlank(contact.email)) {
                contactViewHolder.emailButton.setText(contact.email)
            } else {
                contactViewHolder.emailButton.setVisibility(View.GONE)
            }
            // Loads the photo, passing ic_no_avatar and 28 along as arguments.
            ImageLoader.loadWithDefaults(contactViewHolder.photoView, contact.photo, R.drawable.ic_no_avatar, 28)
        } else {
            contactViewHolder.photoView.setVisibility(View.GONE)
            contactViewHolder.nameText.setVisibility(View.GONE)
            contactViewHolder.titleText.setVisibility(View.GONE)
            contactViewHolder.phoneButton.setVisibility(View.GONE)
            contactViewHolder.emailButton.setVisibility(View.GONE)
            contactViewHolder.descriptionText.setText(HtmlUtils.fromHtml(contact.description))
        }
        // The group line needs both the adapter flag and a non-empty group; the group value is
        // turned into display text by UserManager.getGroupNames.
        if (showGroups && !TextUtils.isEmpty(contact.group)) {
            contactViewHolder.groupText.setVisibility(View.VISIBLE)
            mtb = contactViewHolder.groupText
            mtb.setText(UserManager.getGroupNames(contact.group))
            return
        }
        contactViewHolder.groupText.setVisibility(View.GONE)
    }

    /**
     * Inflates with the parent for layout params but attachToRoot false, because RecyclerView
     * attaches the row itself; every view type gets the same holder class.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return ContactViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false), this)
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }
}
