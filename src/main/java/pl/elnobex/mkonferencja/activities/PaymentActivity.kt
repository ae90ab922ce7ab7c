/*
 * Builds a payment summary screen from a ticket JSON passed in the launch intent: ticket and
 * accompanying-person rows, then, if workshops may be bought, a selectable agenda list. onCreate
 * reads the intent and calls fetchData, which shows a loading dialog, requests an agenda update
 * and, on success or error alike, runs populateSummary and dismisses the dialog. populateSummary
 * fills agendaItems and agendaViews, which dimConflictingAgendaViews later reads in step.
 * totalPrice and registeredCount are shared state: the summary adds to them, and updateTotalPrice
 * combines them into the displayed total.
 */
package pl.elnobex.mkonferencja.activities

import app.account.ResultCallback
import app.account.UserManager
import android.graphics.Color
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.nav.AppHelpers
import app.base.BaseActivity
import app.base.ClickDispatcher
import app.util.ButtonUtils
import app.binding.TextGroupsBinding
import app.handlers.WorkshopToggleListener
import java.util.Date
import app.model.Event
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import theme.AppTimeZone
import app.text.HtmlUtils
import app.dates.DateUtils

/**
 * Screen state lives in plain fields so the static populateSummary and the listeners handed this
 * activity can read and change it.
 */
class PaymentActivity : BaseActivity() {
    var canBuyWorkshops = false
    @JvmField
    val checkedItems = SparseBooleanArray()
    lateinit var binding: TextGroupsBinding
    @JvmField
    var registeredCount = 0
    var ticketData: JSONObject? = null
    var totalPrice = 0
    /**
     * Stays null until populateSummary loads the agenda, and holds the same Event objects that are
     * stored as tags on the views in agendaViews.
     */
    var agendaItems: ArrayList<Event>? = null
    val agendaViews = ArrayList<View>()

    companion object {
        const val ZERO = 0

        // Does nothing past clearing the content when ticketData is null, so title and divider
        // stay hidden as onCreate left them; ZERO is View.VISIBLE, while 8 and 4 below are GONE
        // and INVISIBLE.
        fun populateSummary(activity: PaymentActivity) {
            activity.binding.content.removeAllViews()
            if (activity.ticketData != null) {
                activity.binding.divider.setVisibility(ZERO)
                // Prices are added onto totalPrice rather than assigned, e.g. a ticket at 300 and
                // a companion at 150 leave totalPrice at 450 after one pass.
                activity.ticketData?.optJSONObject("ticket")?.let { ticket ->
                    val price = ticket.optInt("price")
                    activity.totalPrice += price
                    activity.addSummaryRow(activity.binding.content, ticket.optString("name"), "$price PLN")
                }
                val person = activity.ticketData?.optJSONObject("accompanyingPerson")
                if (person != null) {
                    val price2 = person.optInt("price")
                    activity.totalPrice += price2
                    activity.addSummaryRow(activity.binding.content, person.optString("name"), "$price2 PLN")
                }
                if (activity.canBuyWorkshops) {
                    val container = activity.binding.content
                    val divider = View.inflate(activity, R.layout.view_divider, null)
                    container.addView(divider)

                    val labelView = View.inflate(activity, R.layout.item_reg_static, null)
                    labelView.findViewById<TextView>(R.id.textViewRegStatic).setText("Wybierz do 3 warsztatów płatnych (cena według przyznanego rodzaju biletu).\nUWAGA: warsztaty platynowych i złotych sponsorów P1.A, P1.B, P1.C, P1.D są bezpłatne (poza formularzem), a zapisów można będzie dokonywać bezpośrednio u sponsorów.")
                    container.addView(labelView)

                    activity.agendaViews.clear()
                    // Must run before dimConflictingAgendaViews, which dereferences agendaItems
                    // with !! and would throw if it were still null.
                    activity.agendaItems = MKApp.instance!!.getGroupManager().getRegistrationAgenda()
                    val events = activity.agendaItems!!

                    var previousDay: Date? = null

                    for (event in events) {
                        val eventContainer = LinearLayout(activity)
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        eventContainer.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                        eventContainer.setOrientation(LinearLayout.VERTICAL)

                        // A date header starts each new day
                        val eventDate = event.startDate
                        // Only consecutive items are compared, so a header appears wherever the
                        // day differs from the item before; the first item always gets one because
                        // previousDay starts null.
                        if (previousDay == null || !DateUtils.isSameDay(previousDay, eventDate)) {
                            val headerView = View.inflate(activity, R.layout.text_date2, null) as TextView
                            // The timestamp is passed as whole seconds, so milliseconds are
                            // divided by 1000 before the narrowing to Int.
                            headerView.setText(DateFormatUtil.formatTimestampInZone(activity.getTimeZone(), (event.startDate.getTime() / 1000).toInt(), DateFormatUtil.dayMonthFormat, false))
                            eventContainer.addView(headerView)
                        }
                        previousDay = event.startDate

                        val itemView = View.inflate(activity, R.layout.item_agenda_checkbox, null) as ConstraintLayout
                        activity.agendaViews.add(itemView)
                        // The tag lets dimConflictingAgendaViews recover each view's Event when
                        // comparing start times.
                        itemView.setTag(event)

                        val checkbox = itemView.findViewById<CheckBox>(R.id.chbFavorite)
                        checkbox.setClickable(false)

                        val timeView = itemView.findViewById<TextView>(R.id.textViewAgendaHour)
                        val dateView = itemView.findViewById<TextView>(R.id.textViewAgendaDate)
                        dateView.setBackgroundColor(AppTimeZone.primaryColor())

                        val titleView = itemView.findViewById<TextView>(R.id.textViewAgendaText)
                        val roomView = itemView.findViewById<TextView>(R.id.txtAgendaRoom)
                        val seatsView = itemView.findViewById<TextView>(R.id.textViewSeats)
                        itemView.findViewById<TextView>(R.id.txtAgendaSpeakers).setVisibility(8)

                        val registerBtn = itemView.findViewById<ImageButton>(R.id.imageButtonRegister)
                        registerBtn.setColorFilter(AppTimeZone.primaryColor())
                        registerBtn.setClickable(false)

                        // A color of just "#" leaves an empty string after stripping and keeps the
                        // primary color set above; otherwise the original value with "#" goes to
                        // Color.parseColor.
                        val colorTitle = event.color.replace("#", "")
                        if (!colorTitle.isNullOrBlank()) {
                            val colorInt = Color.parseColor(event.color)
                            dateView.setBackgroundColor(colorInt)
                        }

                        titleView.setText(event.subtitle)
                        timeView.setText(DateFormatUtil.formatTimestampInZone(activity.getTimeZone(), (event.startDate.getTime() / 1000).toInt(), DateFormatUtil.timeFormat, false))

                        val end = event.endDate
                        if (end != null) {
                            // Duration in minutes
                            val duration = ((end.getTime() - event.startDate.getTime()) / 1000 / 60).toInt()
                            // The space flag pads positive values, so a 90-minute event (5,400,000
                            // ms / 1000 / 60) shows as " 90min.".
                            dateView.setText(String.format("% dmin.", Integer.valueOf(duration)))
                            if (duration == 0) {
                                // INVISIBLE rather than GONE keeps the label's space in the row
                                // when start and end coincide.
                                dateView.setVisibility(4)
                            }
                        }

                        val media = event.media
                        if (media != null) {
                            roomView.setText(media.url)
                        }

                        // Clamped so an overbooked event, e.g. capacity 20 with 23 attendees,
                        // shows 0 rather than -3.
                        val freeSeats = (event.capacity - event.attendeeCount).coerceAtLeast(0)
                        seatsView.setText(String.format("%s %d", activity.getString(R.string.available), freeSeats))
                        seatsView.setVisibility(ZERO)

                        val eventId = event.id
                        var savedIds: JSONArray? = null
                        try {
                            // The saved list is re-read and parsed for every agenda item; a parse
                            // failure is logged and the item is treated as not registered.
                            savedIds = JSONArray(activity.getAppConfig()?.getPrefs()?.getString("myAgendaItems", ""))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        var isRegistered = false
                        if (savedIds != null) {
                            val count = savedIds.length()
                            for (i in 0 until count) {
                                if (savedIds.optInt(i) == eventId) {
                                    isRegistered = true
                                    break
                                }
                            }
                        }

                        if (isRegistered) {
                            // isCancelled is used here as the marker for an already chosen item;
                            // dimConflictingAgendaViews dims other items that start at the same
                            // moment as any item carrying it.
                            event.isCancelled = true
                            registerBtn.setImageResource(R.drawable.ic_registered)
                            registerBtn.setVisibility(ZERO)
                            checkbox.setVisibility(8)
                            seatsView.setText(R.string.signed_in)
                            // Each saved item raises registeredCount, which updateTotalPrice uses
                            // as the key for the workshop price.
                            activity.registeredCount++
                            activity.updateTotalPrice()
                        } else {
                            registerBtn.setVisibility(8)
                            checkbox.setVisibility(ZERO)
                            // With no free seats the item has neither a checkbox nor a click
                            // listener, so it cannot be picked.
                            if (freeSeats == 0) {
                                checkbox.setVisibility(8)
                                itemView.setOnClickListener(null)
                            } else {
                                // The listener is given the checkbox, this activity and the event,
                                // so it can work on the shared selection state.
                                itemView.setOnClickListener(WorkshopToggleListener(checkbox, activity, event, 0))
                            }
                        }

                        eventContainer.addView(itemView)
                        container.addView(eventContainer)
                    }

                    activity.dimConflictingAgendaViews()
                }
                activity.binding.title.setVisibility(ZERO)
                activity.updateTotalPrice()
            }
        }
    }

    /**
     * Both texts go through HtmlUtils.fromHtml, so label and value may carry HTML markup; the row
     * is appended to parent and also returned.
     */
    fun addSummaryRow(parent: android.view.ViewGroup, label: String?, value: String?): View {
        val view = View.inflate(this, R.layout.item_reg_user_data, null)
        val labelView = view.findViewById<TextView>(R.id.textViewRegUserDataTitle)
        val valueView = view.findViewById<TextView>(R.id.textViewRegUserDataDesc)
        labelView.setText(HtmlUtils.fromHtml(label))
        valueView.setText(HtmlUtils.fromHtml(value))
        parent.addView(view)
        return view
    }

    // Dims the items that start at the same time as an item already chosen
    fun dimConflictingAgendaViews() {
        // Every view is first reset to full opacity and clickable, so dimming from an earlier call
        // does not linger once a choice is cleared.
        val viewCount = agendaViews.size
        for (i in 0 until viewCount) {
            val view = agendaViews[i]
            view.setAlpha(1.0f)
            view.setClickable(true)
        }

        val events = agendaItems!!
        val eventCount = events.size
        for (i in 0 until eventCount) {
            val event = events[i]
            if (event.isCancelled) {
                val otherCount = agendaViews.size
                for (j in 0 until otherCount) {
                    val otherView = agendaViews[j]
                    val otherEvent = otherView.getTag() as Event
                    // The !== check keeps the chosen item itself undimmed; the equal-millisecond
                    // test alone already implies the same day, so only an exact shared start time
                    // counts as a conflict.
                    if (otherEvent !== event && DateUtils.isSameDay(otherEvent.startDate, event.startDate) && event.startDate.getTime() == otherEvent.startDate.getTime()) {
                        otherView.setAlpha(0.5f)
                        otherView.setClickable(false)
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Applied on every finish, including the home button path below, so leaving slides the
        // screen out to the right.
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = layoutInflater.inflate(R.layout.activity_payment, null, false) as RelativeLayout

        // Each required view is looked up under root and a missing one fails at once with its
        // resource name, rather than later as a null view.
        binding = TextGroupsBinding(
            root,
            (AppHelpers.findChildViewById(root, R.id.buttonPay) as Button?) ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.buttonPay)),
            (AppHelpers.findChildViewById(root, R.id.linearPayment) as LinearLayout?) ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.linearPayment)),
            (AppHelpers.findChildViewById(root, R.id.relativeBottom) as LinearLayout?) ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.relativeBottom)),
            (AppHelpers.findChildViewById(root, R.id.textViewSummary) as TextView?) ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.textViewSummary))
        )

        setContentView(root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Title and divider start hidden (GONE) and are shown only by populateSummary when
        // ticketData exists.
        binding.title.setVisibility(8)
        binding.divider.setVisibility(8)

        val app = MKApp.getInstance()
        val config = app.getCurrentConferenceState()
        // Falls back to the accent2 color resource when there is no current conference state or it
        // has no accent color.
        val accentColor = config?.accentColor ?: ContextCompat.getColor(app, R.color.accent2)
        ButtonUtils.setStrokeColor(binding.divider, accentColor)

        binding.divider.setOnClickListener(ClickDispatcher(this, 4))

        canBuyWorkshops = getIntent().getBooleanExtra("canBuyWorkshops", false)
        val ticket = getIntent().getStringExtra("ticket")
        if (!ticket.isNullOrBlank()) {
            // The ticket extra is parsed only when non-blank; otherwise ticketData stays null and
            // the summary shows nothing but an empty content area.
            ticketData = JSONObject(ticket)
        }
        fetchData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun fetchData() {
        showDialogById(R.string.loading)
        // The result is not read in either callback; populateSummary reloads the agenda from the
        // group manager, so error and success build the same screen.
        ConferenceSync(this).fetchAgendaUpdate(UserManager.getUserGroupsArray(), object : ResultCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                populateSummary(this@PaymentActivity)
                this@PaymentActivity.dismissDialog()
            }

            override fun onError(error: ApiClient.ApiResult) {
                populateSummary(this@PaymentActivity)
                this@PaymentActivity.dismissDialog()
            }
        })
    }

    fun updateTotalPrice() {
        // The workshop price is not summed per item: the ticket's "workshop" object is keyed by
        // the count of chosen workshops, e.g. registeredCount 2 reads key "2"; with {"2": 200} and
        // totalPrice 450 the title shows 650 PLN, and a missing key or object adds 0.
        var workshopPrice = ticketData?.optJSONObject("workshop")?.optInt(registeredCount.toString()) ?: 0
        binding.title.setText(getString(R.string.summary_price, "${totalPrice + workshopPrice} PLN"))
    }
}
