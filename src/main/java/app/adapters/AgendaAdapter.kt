/*
 * Binds a list of agenda events to RecyclerView rows, with each row built from item_agenda_child
 * by the nested AgendaViewHolder. The adapter keeps the event list and hands each holder the event
 * at its position plus the one before it, so the holder can decide whether to open a new room or
 * place header. The holder wires its click listeners once in init. Each bind call then resets and
 * refills every view, because a recycled row still shows its previous event. Row clicks pass the
 * bound event to onItemClick. The favourite and register buttons carry the event in their tags for
 * their click handlers.
 */
package app.adapters

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.handlers.ClickDispatcher
import app.meeting.ClickRouter
import app.model.Event
import app.util.BufferUtils
import talrolia.JsonUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.ItemCallback

class AgendaAdapter(
    val backgroundColor: Int,
    val accentColor: Int,
    val viewType: Int,
    val displayMode: Int,
    val onItemClick: (Event?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied into each holder when it is created, so holders created before this is assigned keep
     * null.
     */
    var manager: ItemCallback? = null
    var items: java.util.ArrayList<Event> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val agendaViewHolder = holder as AgendaViewHolder
        val event = (items).get(position)
        // The previous event is null at position 0; bind compares against it to decide whether a
        // group header is needed.
        agendaViewHolder.bind(event, items.getOrNull(position - 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = android.view.LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_agenda_child, parent, false)
        // Passes the adapter's own viewType property, not the onCreateViewHolder parameter of the
        // same name, so every row uses the grouping mode fixed at construction.
        return AgendaViewHolder(view, backgroundColor, accentColor, this.viewType, manager, displayMode, onItemClick)
    }

    override fun getItemCount(): Int {
        return BufferUtils.size(items)
    }

    override fun getItemId(position: Int): Long {
        // A position out of range or an event without an id gives 0.
        return items.getOrNull(position)?.id?.toLong() ?: 0L
    }

    /**
     * Holds the views of one agenda row and refills them for each event; colours and display mode
     * come from the adapter and stay fixed for the holder's lifetime.
     */
    class AgendaViewHolder(
        view: View,
        val backgroundColor: Int,
        accentColor: Int,
        val viewType: Int,
        val manager: ItemCallback?,
        val displayMode: Int,
        onItemClick: (Event?) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        var containerView: View?
        var roomNameView: TextView?
        var hourView: TextView?
        var dateView: TextView?
        var textView: TextView?
        var roomView: TextView?
        var speakersView: TextView?
        var logoView: ImageView?
        var favoriteView: ImageView?
        var registerButton: AppCompatImageButton?
        var registerCountView: TextView?

        init {
            this.containerView = view
            this.roomNameView = view.findViewById<TextView>(R.id.textViewRoomNameMain)
            this.hourView = view.findViewById<TextView>(R.id.textViewAgendaHour)
            this.dateView = view.findViewById<TextView>(R.id.textViewAgendaDate)
            this.textView = view.findViewById<TextView>(R.id.textViewAgendaText)
            this.roomView = view.findViewById<TextView>(R.id.txtAgendaRoom)
            this.speakersView = view.findViewById<TextView>(R.id.txtAgendaSpeakers)
            this.logoView = view.findViewById<ImageView>(R.id.imageViewLogo)
            this.favoriteView = view.findViewById<ImageView>(R.id.chbFavorite)
            this.registerButton = view.findViewById<AppCompatImageButton>(R.id.imageButtonRegister)
            this.registerCountView = view.findViewById<TextView>(R.id.textViewRegisterCount)
            val context = view.context
            roomNameView?.setBackgroundColor(backgroundColor)
            registerButton?.setColorFilter(accentColor)
            favoriteView?.setColorFilter(PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP))
            // Listeners are created once per holder and receive the holder; the event they act on
            // comes from the tags refreshed in bind.
            favoriteView?.setOnClickListener(ClickRouter(this, 8))
            registerButton?.setOnClickListener(app.base.ClickDispatcher(this, 5))
            containerView?.setOnClickListener(ClickDispatcher(onItemClick, 6))
        }

        fun bind(event: Event, event2: Event?) {
            // The container's tag is set to the event on each bind, so a row click always refers
            // to the currently bound event.
            containerView?.tag = event
            // displayMode is fixed per holder, so the lifted line limits never need to be restored
            // for a later event.
            if (this.displayMode == 1) {
                textView?.maxLines = Integer.MAX_VALUE
                speakersView?.maxLines = Integer.MAX_VALUE
                roomNameView?.maxLines = Integer.MAX_VALUE
            }
            if (event.isVerified) {
                this.favoriteView?.setImageResource(R.drawable.ic_favourited)
            } else {
                this.favoriteView?.setImageResource(R.drawable.ic_favourite)
            }
            // Header defaults: hidden (8 is GONE), with the adapter colour, until the grouping
            // checks below decide to show it.
            this.roomNameView?.setVisibility(8)
            this.roomNameView?.setBackgroundColor(this.backgroundColor)
            this.roomNameView?.setTextColor(-1)
            this.hourView?.setBackground(null)
            // The hour view's tag holds the pulse animator from an earlier bind; cancelling it
            // stops a recycled row from pulsing for an event that is no longer running.
            if (this.hourView?.getTag() != null) {
                (this.hourView?.getTag() as ObjectAnimator).cancel()
            }
            val textView = this.textView
            val subtitle = event.subtitle
            textView?.setText(subtitle)
            this.hourView?.setText(event.websiteUrl)
            // An event in progress gets a pulsing background behind its hour
            if (!(event.startDate == null || event.endDate == null || System.currentTimeMillis() < event.startDate.time || System.currentTimeMillis() > event.endDate.time)) {
                val animatedView = this.hourView
                val prepareAnimation = if (animatedView == null) {
                    null
                } else {
                    // Animates backgroundColor from -1 to red and back to -1 through
                    // ArgbEvaluator, so the channels blend smoothly instead of stepping through
                    // raw int values; REVERSE with INFINITE repeat keeps it pulsing until
                    // cancelled.
                    val animator = ObjectAnimator.ofInt(
                        animatedView,
                        "backgroundColor",
                        -1,
                        ContextCompat.getColor(animatedView.context, R.color.red),
                        -1
                    )
                    animator.setDuration(1000L)
                    animator.setEvaluator(ArgbEvaluator())
                    animator.setRepeatMode(ValueAnimator.REVERSE)
                    animator.setRepeatCount(ValueAnimator.INFINITE)
                    animator.start()
                    animator
                }
                this.hourView?.setTag(prepareAnimation)
            }
            this.favoriteView?.setTag(event)
            this.registerButton?.setTag(event)
            val logoView = this.logoView
            if (logoView != null) {
                // The image load starts before the visibility check, so when the logo is then
                // hidden its drawable is cleared right away.
                ImageLoader.loadWithDefaults(logoView, event.dressCode, 0)
            }
            // The logo is shown only when isAdultOnly is true and dressCode is non-empty.
            if (!event.isAdultOnly || event.dressCode.isNullOrEmpty()) {
                this.logoView?.setImageDrawable(null)
                this.logoView?.setVisibility(8)
            } else {
                this.logoView?.setVisibility(0)
            }
            if (event.isOnline) {
                if (event.minAge == 0) {
                    // Online events get a translucent tint: alpha 25 of 255, about 10% opacity.
                    // minAge 0 uses the adapter colour; any other minAge value is used directly as
                    // the colour.
                    val tintedBackground = ColorUtils.setAlphaComponent(this.backgroundColor, 25)
                    this.containerView?.setBackgroundColor(tintedBackground)
                } else {
                    this.containerView?.setBackgroundColor(ColorUtils.setAlphaComponent(event.minAge, 25))
                }
            } else {
                this.containerView?.setBackgroundColor(0)
            }
            // In mode 0 a header opens whenever ownerId changes from the previous row. For
            // example, ownerIds 3, 3, 5 put headers at positions 0 and 2, provided the media url
            // is not blank.
            if ((this.viewType == 0 && (event.ownerId != event2?.ownerId || this.adapterPosition == 0)) && event.media != null && !JsonUtils.isBlank(event.media.url)) {
                this.roomNameView?.setVisibility(0)
                val roomNameView = this.roomNameView
                val url = event.media.url
                roomNameView?.setText(url)
                if (!TextUtils.isEmpty(event.media.thumbnailUrl)) {
                    // Color.parseColor throws IllegalArgumentException for a string that is not a
                    // valid colour, so these fields must hold colour strings such as "#RRGGBB".
                    val parseColor = Color.parseColor(event.media.thumbnailUrl)
                    this.roomNameView?.setBackgroundColor(parseColor)
                }
                if (!TextUtils.isEmpty(event.media.caption)) {
                    val parseColor2 = Color.parseColor(event.media.caption)
                    this.roomNameView?.setTextColor(parseColor2)
                }
            }
            // Mode 2 groups by place the same way: a header appears at position 0 and wherever
            // place differs from the previous event.
            if (this.viewType == 2 && (event.place != event2?.place || this.adapterPosition == 0)) {
                this.roomNameView?.setVisibility(0)
                val roomNameView2 = this.roomNameView
                val place = event.place
                roomNameView2?.setText(place)
            }
            // 4 is INVISIBLE, so registered events hide the hour and date but keep their space in
            // the layout.
            val i3 = if (event.isRegistered) 4 else 0
            hourView?.setVisibility(i3)
            dateView?.setVisibility(i3)
            dateView?.setText("")
            // A missing colour, or one that is only "#" or blank after stripping '#', falls back
            // to -1.
            if (event.textColor == null || JsonUtils.isBlank(event.textColor.replace("#", ""))) {
                val i4 = -1
                dateView?.setTextColor(i4)
            } else {
                val parseColor3 = Color.parseColor(event.textColor)
                dateView?.setTextColor(parseColor3)
            }
            if (event.endDate != null) {
                // Divides createdAtMillis by 60 and shows the result as minutes. For example, 5400
                // gives "90 min."; zero or negative results leave the text empty.
                val minutes = (event.createdAtMillis / 60).toInt()
                val format = String.format("%d min.", minutes)
                this.dateView?.setText(format)
                if (!JsonUtils.isBlank(event.color.replace("#", ""))) {
                    val parseColor4 = Color.parseColor(event.color)
                    dateView?.setBackgroundColor(parseColor4)
                } else if (JsonUtils.isBlank(event.color) || event.color.length < 6) {
                    dateView?.setBackgroundColor(this.backgroundColor)
                }
                if (minutes == 0 || minutes < 0) {
                    dateView?.setText("")
                }
            } else {
                // Without an end date, a blank colour hides the date view but keeps its space.
                if (JsonUtils.isBlank(event.color?.replace("#", ""))) {
                    dateView?.setVisibility(4)
                } else {
                    val parseColor5 = Color.parseColor(event.color)
                    dateView?.setBackgroundColor(parseColor5)
                }
                // Runs after the parse above, so a short value such as "#FFF" (length 4) is parsed
                // but then overwritten by the adapter colour.
                if (JsonUtils.isBlank(event.color) || (event.color?.length ?: 0) < 6) {
                    dateView?.setBackgroundColor(this.backgroundColor)
                }
            }
            speakersView?.setText(event.sponsorName)
            // Speakers are shown only when attachments is non-null; the text itself comes from
            // sponsorName.
            if (event.attachments != null) {
                this.speakersView?.setVisibility(0)
            } else {
                this.speakersView?.setVisibility(8)
            }
            if (event.media != null && !JsonUtils.isBlank(event.media.url)) {
                this.roomView?.setText(event.media.url)
                this.roomView?.setVisibility(0)
            } else {
                this.roomView?.setVisibility(8)
            }
            // Resets the favourite and register state that the branches below may have changed for
            // a previous event.
            this.favoriteView?.setVisibility(0)
            this.registerButton?.setClickable(true)
            this.registerCountView?.setText("")
            // isFavorite swaps the favourite icon for the registration controls; registerCountView
            // shows hashtag.
            if (event.isFavorite) {
                this.favoriteView?.setVisibility(4)
                this.registerButton?.setVisibility(0)
                this.registerCountView?.setVisibility(0)
                this.registerCountView?.setText(event.hashtag)
                // An already-sponsored event shows the registered icon and stops accepting clicks;
                // otherwise the icon switches between register and full.
                if (event.isSponsored) {
                    this.registerButton?.setImageResource(R.drawable.ic_registered)
                    this.registerButton?.setClickable(false)
                } else {
                    this.registerButton?.setImageResource(R.drawable.ic_register)
                    this.registerCountView?.setVisibility(0)
                    // Full once attendeeCount reaches a set capacity; 0 means no limit.
                    if (event.capacity > 0 && event.attendeeCount >= event.capacity) {
                        this.registerButton?.setImageResource(R.drawable.ic_event_full)
                        this.registerCountView?.setVisibility(8)
                    }
                }
                this.registerButton?.setVisibility(0)
                // Events that are not free hide the register button and count whatever the
                // branches above set.
                if (!event.isFree) {
                    this.registerButton?.setVisibility(8)
                    this.registerCountView?.setVisibility(8)
                }
            } else {
                this.favoriteView?.setVisibility(0)
                this.registerButton?.setVisibility(8)
                this.registerCountView?.setVisibility(8)
            }
        }

        companion object {
            const val NO_FLAGS: Int = 0
        }
    }
}
