/*
 * Runs a form for proposing a meeting with a participant, or editing an existing one when a
 * meeting arrives in the intent. It fills a place spinner either from the local MeetingPlace table
 * (meetingType 0) or with a single automatic-choice entry. It keeps the chosen time as a list of
 * 15-minute slot starts in seconds. Tapping the card or a time field sends those slots, as JSON,
 * to MeetingTimeSlotsActivity. Its result replaces the slots and redraws the text through
 * showTimeRange, while the place screen's result comes back through selectPlace.
 */
package pl.elnobex.mkonferencja.meeting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.binding.ScrollEditFormBinding
import app.meeting2.loadParticipantCoroutine
import app.util.AppUtils
import app.util.ButtonUtils
import theme.AppTimeZone
import app.handlers.ClickDispatcher2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import model.Meeting as CachedResponse
import model.MeetingPlace as Category
import app.model.UserProfile2
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import java.text.SimpleDateFormat
import java.util.Calendar

class MeetingActivity : BaseActivity() {

    companion object {
        /**
         * Default conference-day index when the intent carries no TIME_SLOTS_POSITION.
         */
        const val NO_POSITION = 0
    }

    lateinit var binding: ScrollEditFormBinding

    /** The participant's free hours (starts in seconds) when meetings are booked from them. */
    val pendingTimeSlots = arrayListOf<Int>()
    /** Length in seconds of one free-hour term. */
    var pendingIndex = 0

    /**
     * Non-null means edit mode. The code reads ownerId as the start and expiresAt as the end, both
     * epoch seconds, version as the place id, and key as the text of emailField.
     */
    var meeting: CachedResponse? = null
    @JvmField
    var participant: UserProfile2? = null
    var places: ArrayList<Category>? = null
    var selectedPlace: Category? = null
    /**
     * Day index within the conference, forwarded to the time slot screen.
     */
    private var timeSlotsPosition = 0
    /**
     * Start times in epoch seconds of the selected 15-minute slots; showTimeRange rebuilds it and
     * openTimeSlots sends it.
     */
    private val timeSlots = arrayListOf<Int>()
    /**
     * Stays null until the time slot screen first returns, so openTimeSlots only forwards it after
     * that.
     */
    var blockedTimeSlots: List<Int>? = null
    var placeResultLauncher: ActivityResultLauncher<Intent>? = null
    private var timeSlotsLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Formats with the device's default locale and time zone, not AppTimeZone, unlike the other
     * date texts here.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("EEEE, dd MMMM yyyy")
    /**
     * Both are set together by showTimeRange or fillForm; endDate is only created alongside
     * startDate.
     */
    var startDate: Calendar? = null
    var endDate: Calendar? = null

    /**
     * Every way of closing, including the home button, plays the slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollEditFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When the place screen returns a result carrying placeId, that place is selected in the
        // spinner.
        placeResultLauncher = registerForActivityResult(ResultContract()) { content -> content?.getInt("placeId")?.let { selectPlace(it) } }
        timeSlotsLauncher = registerForActivityResult(ResultContract()) { content ->
            if (content != null) {
                // Both lists arrive as JSON strings. The end passed on is the last slot start plus
                // 900 s, so [36000, 36900, 37800] becomes the range 36000–38700. showTimeRange
                // then refills timeSlots as contiguous steps over that range.
                @Suppress("UNCHECKED_CAST") val blocked = Json.decodeFromString(ListSerializer(Int.serializer()), content["BLOCKED_TIME_SLOTS"].toString()) as List<Int>
                val selected = Json.decodeFromString(ListSerializer(Int.serializer()), content["SELECTED_TIME_SLOTS"].toString()) as List<Int>
                blockedTimeSlots = blocked
                timeSlots.clear()
                timeSlots.addAll(selected)
                showTimeRange(selected[0], selected[selected.size - 1] + 15 * 60)
            }
        }

        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
        timeSlotsPosition = intent.getIntExtra("TIME_SLOTS_POSITION", NO_POSITION)
        meeting = intent.getSerializableExtra("meeting") as? CachedResponse
        participant = intent.getSerializableExtra("participant") as? UserProfile2

        if (meeting != null) {
            participant = meeting?.user
            title = getString(R.string.edit_meeting)
            val start = appConfig?.meetingDateFrom ?: 0L
            val end = appConfig?.meetingDateTo ?: 0L
            // Whole days between the configured start and end, truncated. The loop checks indices
            // 0..dayLength inclusive, so two days apart checks three days.
            val dayLength = ((end - start) / 1000 / 60 / 60 / 24).toInt()
            var day = 0
            val from = Calendar.getInstance()
            from.timeInMillis = (appConfig?.meetingDateFrom ?: 0L)
            val calendar = Calendar.getInstance()
            // ownerId is read as epoch seconds, hence the ×1000 for millis.
            calendar.timeInMillis = (meeting?.ownerId ?: 0) * 1000L
            // Find which conference day the edited meeting falls on
            while (day <= dayLength) {
                // Only month and day of month are compared, not the year. If no day matches, the
                // intent's position is kept.
                if (from[Calendar.MONTH] == calendar[Calendar.MONTH] && from[Calendar.DAY_OF_MONTH] == calendar[Calendar.DAY_OF_MONTH]) {
                    timeSlotsPosition = day
                    break
                }
                from.add(Calendar.DAY_OF_MONTH, 1)
                day++
            }

            // 15-minute slots covering the meeting
            val from2 = (meeting?.ownerId ?: 0)
            // to2 is the last slot start, one slot before the end. ownerId 36000 and expiresAt
            // 39600 give slots 36000, 36900, 37800 and 38700.
            val to2 = (meeting?.expiresAt ?: 0) - 15 * 60
            from2.rangeTo(to2).step(15 * 60).forEach {
                timeSlots.add(it)
            }
        }

        binding.cardView.setCardBackgroundColor(AppTimeZone.primaryColor())

        if (meeting != null) {
            binding.cardView.isClickable = false
            binding.cardView.isEnabled = false
        }

        ButtonUtils.setBackgroundTint(binding.saveButton, AppTimeZone.accentColor())
        ButtonUtils.setBackgroundTint(binding.pickImageButton, AppTimeZone.accentColor())
        binding.pickImageButton.setOnClickListener {
            val intent = Intent(this, MeetingAddingPlaceActivity::class.java)
            placeResultLauncher?.launch(intent)
        }
        val chatManager = MKApp.instance!!.getChatManager()

        // With type 0, places are read on the IO dispatcher and the adapter is set back on the
        // main thread. fillForm runs only after the list exists, so the edited meeting's place can
        // be matched.
        when (appConfig?.meetingType) {
            0 -> {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        val database = chatManager.dbHelper.readableDatabase
                        val cursor = database.rawQuery("SELECT * FROM MeetingPlace ORDER BY position", null)
                        // On an empty table isAfterLast is already true, so the loop is skipped
                        // and the spinner gets an empty list.
                        cursor.moveToFirst()
                        val items = arrayListOf<Category>()
                        while (!cursor.isAfterLast) {
                            val place = chatManager.dbHelper.readMeetingPlace(cursor)
                            items.add(place)
                            cursor.moveToNext()
                        }
                        cursor.close()
                        places = items
                    }

                    val adapter = ArrayAdapter(this@MeetingActivity, R.layout.item_spinner_empty, places ?: arrayListOf())
                    binding.categorySpinner.adapter = adapter
                    fillForm(meeting)
                }
                // Type 0 uses nameField alone for the date and time text, hiding the other two
                // time fields.
                AppUtils.findTextInputLayout(binding.nameField)?.hint = getString(R.string.meeting_date)
                AppUtils.findTextInputLayout(binding.noteField)?.visibility = View.GONE
                AppUtils.findTextInputLayout(binding.phoneField)?.visibility = View.GONE
            }
            else -> {
                // Any other type offers one placeholder place built with Category defaults and a
                // localized name.
                places = arrayListOf<Category>().apply {
                    add(Category().apply {
                        name = getString(R.string.place_choose_automatic)
                    })
                }
                val adapter = ArrayAdapter(this, R.layout.item_spinner_empty, places ?: arrayListOf())
                binding.categorySpinner.adapter = adapter
                fillForm(meeting)
            }
        }

        binding.categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // getOrNull returns null for an out-of-range position. The pick button then hides,
                // because it shows only for a place with a non-empty colorHex.
                selectedPlace = places?.getOrNull(position)
                if (selectedPlace?.colorHex.isNullOrEmpty()) {
                    binding.pickImageButton.visibility = View.GONE
                } else {
                    binding.pickImageButton.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Type 1 hides the date row and blocks opening the spinner by tap.
        if (appConfig?.meetingType == 1) {
            binding.categorySpinner.isClickable = false
            binding.dateLayout.visibility = View.GONE
        }

        // The card and all three text fields lead to the same slot picker.
        binding.cardView.setOnClickListener {
            openTimeSlots()
        }

        binding.nameField.setOnClickListener {
            openTimeSlots()
        }
        binding.noteField.setOnClickListener {
            openTimeSlots()
        }
        binding.phoneField.setOnClickListener {
            openTimeSlots()
        }

        binding.saveButton.setOnClickListener { view: View ->
            save()
        }

        if (meeting != null) {
            binding.saveButton.text = getString(R.string.confirm)
        }

        // Tied to lifecycleScope, so the participant load is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            loadParticipantCoroutine(participant)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    fun showTimeRange(start: Int, end: Int) {
        if (startDate == null) {
            startDate = Calendar.getInstance()
            endDate = Calendar.getInstance()
        }
        startDate?.timeInMillis = start * 1000L
        endDate?.timeInMillis = end * 1000L

        // Clearing first keeps earlier slots, such as those built in onCreate, from being
        // duplicated.
        timeSlots.clear()

        start.rangeTo(end - 15 * 60).step(15 * 60).forEach {
            timeSlots.add(it)
        }

        binding.nameField.setText(DateFormatUtil.formatTimestampInZone(AppTimeZone.timeZone().id, start, DateFormatUtil.weekdayDateFormat, true) + ", " + DateFormatUtil.formatTimestampInZone(AppTimeZone.timeZone().id, start, DateFormatUtil.timeFormat, true) + " - " + DateFormatUtil.formatTimestampInZone(AppTimeZone.timeZone().id, end, DateFormatUtil.timeFormat, true))
    }

    /**
     * Does nothing for null. If no place id equals meeting.version, the spinner falls back to
     * index 0.
     */
    fun fillForm(meeting: CachedResponse?) {
        if (meeting == null) {
            return
        }
        var selection = 0
        for (index in 0 until (places?.size ?: 0)) {
            if (places!![index].id == meeting.version) {
                selection = index
                break
            }
        }
        binding.categorySpinner.setSelection(selection)

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = meeting.ownerId * 1000L
        startDate = calendar
        // noteField shows the start time and phoneField the end time. nameField uses dateFormat,
        // so its day follows the device zone.
        binding.noteField.setText(DateFormatUtil.formatTimestampInZone(AppTimeZone.timeZone().id, (calendar.time.time / 1000).toInt(), DateFormatUtil.timeFormat, true))
        binding.nameField.setText(dateFormat.format(calendar.time))

        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = meeting.expiresAt * 1000L
        endDate = calendar2
        binding.phoneField.setText(DateFormatUtil.formatTimestampInZone(AppTimeZone.timeZone().id, (calendar2.time.time / 1000).toInt(), DateFormatUtil.timeFormat, true))
        binding.emailField.setText(meeting.key)

        // Type 1 shows both times as a range in noteField. Otherwise showTimeRange overwrites
        // nameField with the full range and rebuilds timeSlots.
        if (appConfig?.meetingType == 1) {
            binding.noteField.setText(String.format("%s - %s", DateFormatUtil.formatTimestampInZone(AppTimeZone.timeZone().id, (calendar.time.time / 1000).toInt(), DateFormatUtil.timeFormat, true), DateFormatUtil.formatTimestampInZone(AppTimeZone.timeZone().id, (calendar2.time.time / 1000).toInt(), DateFormatUtil.timeFormat, true)))
        } else {
            showTimeRange(meeting.ownerId, meeting.expiresAt)
        }
    }

    /**
     * Exposes appConfig to code that holds this activity.
     */
    fun eventSettings() = appConfig

    /** Sends the invitation, or the change of the edited meeting. */
    fun save() {
        ClickDispatcher2(this, 17).onClick(binding.saveButton)
    }

    /** Selects the place with this id in the place list, if it is there. */
    fun selectPlace(placeId: Int) {
        // Gives −1 when places is null or holds no such id, and the spinner then stays unchanged.
        val index = places?.indexOfFirst { it.id == placeId } ?: -1
        if (index >= 0) binding.categorySpinner.setSelection(index)
    }

    fun openTimeSlots() {
        val intent = Intent(this, MeetingTimeSlotsActivity::class.java)
        // Blocked slots are sent only once the picker has returned them, while the current
        // selection is always sent.
        blockedTimeSlots?.let {
            val blocked = Json.encodeToString(ListSerializer(Int.serializer()), it)
            intent.putExtra("BLOCKED_TIME_SLOTS", blocked)
        }
        val selected = Json.encodeToString(ListSerializer(Int.serializer()), timeSlots)
        intent.putExtra("SELECTED_TIME_SLOTS", selected)
        // Mode 1 is sent along with the current day index.
        intent.putExtra("TIME_SLOTS_MODE", 1)
        intent.putExtra("TIME_SLOTS_POSITION", timeSlotsPosition)
        timeSlotsLauncher?.launch(intent)
    }
}
