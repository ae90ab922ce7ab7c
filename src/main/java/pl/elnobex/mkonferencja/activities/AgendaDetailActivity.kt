/*
 * Shows one agenda Event from the "tag_agenda_item" extra and finishes at once without one.
 * onCreate fills the header, sets each action button's visibility from a field of the item, runs
 * the rating, sign-up and materials loaders, then launches speaker and survey loading in
 * lifecycleScope. Database reads and favourite writes run on Dispatchers.IO and touch views only
 * back on the main thread. Every material action goes through download, which checks the login,
 * reuses a file already on disk or fetches it under a progress dialog, then passes it to openFile.
 * agendaItem and preferencesManager are the state all steps share.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.account.UserManager
import app.base.BaseActivity
import app.base.HorizontalProgressDialogFragment
import app.dialog.OpenVideoCallSheet
import app.fragments.NotificationSettingsFragment
import app.handlers.AgendaDetailClickHandler
import app.handlers.AgendaDetailClickListener
import app.handlers.AgendaDetailItemClickListener
import app.handlers.AgendaDetailListener
import app.handlers.ButtonClickHandler
import app.handlers.LoadSurveyJob
import app.handlers.loadSpeakers
import app.listeners.ClickHandler
import app.listeners.showSnackbar
import app.model.AgendaAttachment
import app.model.Event
import app.text.HtmlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import pl.elnobex.mkonferencja.manager.MaterialDownloader
import pl.mkonferencja.optometria.BuildConfig
import pl.mkonferencja.optometria.R
import pl.mkonferencja.optometria.databinding.ActivityAgendaDetailBinding

/**
 * One agenda item ("tag_agenda_item" extra): time, room, description, speakers, materials and
 * open surveys, with rating, questions, sign-up for places, the stream, the chat room, the map
 * and "my agenda" (a favourite, reminded of by AlarmReceiver).
 */
class AgendaDetailActivity : BaseActivity() {
    /**
     * Set in onCreate before any view is touched; every helper below reads views through it.
     */
    lateinit var binding: ActivityAgendaDetailBinding
    /**
     * The active conference's stored settings, one file per slug: per-item rating and comment,
     * notify_type and the myAgendaItems JSON array.
     */
    lateinit var preferencesManager: EncryptedPrefs

    /**
     * Null until onCreate reads the extra; the helpers return early on null, and a missing extra
     * finishes the screen before any of them run.
     */
    @JvmField
    var agendaItem: Event? = null

    /** The last rating and comment sent for this item; the rate dialog opens with them. */
    @JvmField
    var rating = 0f

    @JvmField
    var comment = ""

    /** LoadSurveyJob reads the item under this name. */
    val product: Event?
        get() = agendaItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgendaDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // MKApp.instance must exist here or the !! throws; the slug in the name keeps each
        // conference's ratings and sign-ups apart.
        preferencesManager = EncryptedPrefs("config_" + MKApp.instance!!.getActiveSlug(), false)

        // as? gives null both for a missing extra and for one that is not an Event, and both end
        // the screen.
        val item = intent.getSerializableExtra("tag_agenda_item") as? Event
        if (item == null) {
            finish()
            return
        }
        agendaItem = item
        title = item.place ?: ""

        binding.textViewAgendaTitle.text = HtmlUtils.fromHtml(item.subtitle ?: "")
        // place serves as both the title and the category line, and the line is hidden when place
        // is null or empty.
        binding.textViewAgendaCategory.text = item.place
        binding.textViewAgendaCategory.visibility = if (TextUtils.isEmpty(item.place)) View.GONE else View.VISIBLE
        // start and end are kept in seconds; hideDate (isRegistered) hides the time.
        val start = DateFormatUtil.formatTimestampForZone(getTimeZone(), item.updatedAtMillis.toInt(), DateFormatUtil.dateTimeFormat)
        // The end gets only the time format; when it formats to an empty string the line shows
        // start alone instead of "start - end".
        val end = DateFormatUtil.formatTimestampForZone(getTimeZone(), item.expiresAtMillis.toInt(), DateFormatUtil.timeFormat)
        binding.textViewAgendaTime.text = if (end.isEmpty()) start else "$start - $end"
        binding.textViewAgendaTime.visibility = if (item.isRegistered) View.GONE else View.VISIBLE
        binding.textViewAgendaRoom.text = item.media?.url
        // The room line hides when media is null or its url is empty.
        binding.textViewAgendaRoom.visibility = if (TextUtils.isEmpty(item.media?.url)) View.GONE else View.VISIBLE
        binding.textViewAgendaDescription.text = HtmlUtils.fromHtml(item.imageUrl ?: "")
        // Lets links inside the HTML description be tapped.
        binding.textViewAgendaDescription.movementMethod = LinkMovementMethod.getInstance()

        // ratable, askable, a stream, a chat room and a location each show their button.
        show(binding.buttonRate, item.isPublished, AgendaDetailClickListener(this, 0))
        // buttonAskQuestion and buttonQuestions both follow isHidden, so they show or hide
        // together.
        show(binding.buttonAskQuestion, item.isHidden, AgendaDetailListener(this, 0))
        show(binding.buttonQuestions, item.isHidden, ClickHandler(this, 1))
        // The stream button shows for any non-empty contactPhone.
        show(binding.buttonVideo, !TextUtils.isEmpty(item.contactPhone), AgendaDetailClickListener(this, 1))
        // Any positive rating shows the chat button; 0 or a negative value hides it.
        show(binding.buttonChat, item.rating > 0, AgendaDetailClickHandler(this, 1))
        // The map hides only when both coordinates are exactly 0.0, e.g. (52.2, 0.0) still shows
        // it.
        show(binding.buttonMap, item.latitude != 0.0 || item.longitude != 0.0, AgendaDetailItemClickListener(this, 1))
        // The listener is set unconditionally; setupSignUp decides whether the button shows.
        binding.buttonRegister.setOnClickListener(AgendaDetailListener(this, 1))
        // isVerified is read at each tap and setFavorite changes it after its write, so successive
        // taps alternate between adding and removing.
        binding.buttonFavorite.setOnClickListener { setFavorite(!item.isVerified) }
        // Sets the initial favourite label before any tap.
        showFavorite()

        loadAgendaPreferences()
        setupSignUp()
        loadMaterials()
        // Both jobs run on the main thread and are cancelled with the activity's lifecycle.
        lifecycleScope.launch { loadSpeakers(this@AgendaDetailActivity) }
        lifecycleScope.launch { LoadSurveyJob(this@AgendaDetailActivity)() }
    }

    /**
     * The listener is attached even to a hidden button; a GONE view receives no taps, so
     * visibility alone decides.
     */
    private fun show(button: View, visible: Boolean, listener: View.OnClickListener) {
        button.visibility = if (visible) View.VISIBLE else View.GONE
        button.setOnClickListener(listener)
    }

    /**
     * Falls back to UTC when there is no app config or its timezone is null; the time lines and
     * alarm scheduling use this zone.
     */
    override fun getTimeZone(): String = getAppConfig()?.timezone ?: "UTC"

    /**
     * Java callers see this as conferenceConfigOf; it returns whatever getAppConfig returns.
     */
    @JvmName("conferenceConfigOf")
    fun getConferenceConfig(): ConferenceConfig? = getAppConfig()

    /** Reads back the rating and comment AgendaRateCallback stored for this item. */
    fun loadAgendaPreferences() {
        // With no item the id is null and the keys become agenda_rate_null and
        // agenda_comment_null.
        val id = agendaItem?.id
        // Stored as an int, so a rating is whole: a stored 4 becomes 4.0f and the button shows
        // your_rate with 4; 0 means not rated.
        rating = preferencesManager.getInt("agenda_rate_$id", 0).toFloat()
        // A null stored comment falls back to empty, keeping comment non-null.
        comment = preferencesManager.getString("agenda_comment_$id", "") ?: ""
        binding.buttonRate.text = if (rating > 0) getString(R.string.your_rate, rating.toInt()) else getString(R.string.rate)
    }

    /**
     * Items with sign-up (canRegister) show the free places; the button is off once the user is
     * on the server's myAgendaItems list or no place is left.
     */
    fun setupSignUp() {
        val item = agendaItem ?: return
        // When isFavorite is false, both the button and the places line are hidden and
        // myAgendaItems is not read.
        if (!item.isFavorite) {
            binding.buttonRegister.visibility = View.GONE
            binding.textViewPlaces.visibility = View.GONE
            return
        }
        val registered = try {
            // A missing value parses as the "[]" default; a value that is not a JSON array lands
            // in the catch and counts as not signed up.
            val mine = JSONArray(preferencesManager.getString("myAgendaItems", "[]"))
            (0 until mine.length()).any { mine.optInt(it) == item.id }
        } catch (e: Exception) {
            false
        }
        // Overbooking clamps to 0, e.g. capacity 30 with 32 attendees shows 0 free.
        val free = maxOf(item.capacity - item.attendeeCount, 0)
        binding.textViewPlaces.text = getString(R.string.places_free, free, item.capacity)
        // Capacity 0 hides the places line and, below, means places never run out.
        binding.textViewPlaces.visibility = if (item.capacity > 0) View.VISIBLE else View.GONE
        binding.buttonRegister.visibility = View.VISIBLE
        binding.buttonRegister.text = getString(if (registered) R.string.signed_in else R.string.sign_in)
        // Enabled only when not signed up and either capacity is 0 or a place is left, e.g.
        // capacity 20 with 20 attendees disables it.
        binding.buttonRegister.isEnabled = !registered && (item.capacity == 0 || free > 0)
    }

    private fun showFavorite() {
        // The == true check also treats a null item as not in my agenda.
        binding.buttonFavorite.text = getString(if (agendaItem?.isVerified == true) R.string.remove_from_my_agenda else R.string.add_to_my_agenda)
    }

    /**
     * Adds the item to or removes it from my agenda (AgendaFavorites); with reminders set to
     * favourites ("notify_type_fav") the alarms are scheduled again.
     */
    private fun setFavorite(favorite: Boolean) {
        val item = agendaItem ?: return
        // The coroutine starts on the main thread; only the withContext block moves to IO.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val db = MKApp.instance!!.getGroupManager()
                if (favorite) db.addFavorite(item.id) else db.deleteFavorite(item.id)
                // Alarms are rescheduled only when reminders are set to favourites;
                // notify_type_none, the default, or any other value schedules nothing.
                if (preferencesManager.getString("notify_type", "notify_type_none") == "notify_type_fav") {
                    NotificationSettingsFragment.scheduleAlarms(this@AgendaDetailActivity, 1, getTimeZone())
                }
            }
            // The flag and label change only after the IO write returns, so a cancelled coroutine
            // leaves both as they were.
            item.isVerified = favorite
            showFavorite()
        }
    }

    /** The item's materials (Material rows with its agendaItemId), one item_material row each. */
    private fun loadMaterials() {
        val item = agendaItem ?: return
        lifecycleScope.launch {
            val materials = withContext(Dispatchers.IO) {
                // The id goes in as a bound argument; rows with a null or empty url are skipped
                // and the rest come back in position order.
                val c = MKApp.instance!!.getGroupManager().readableDatabase.rawQuery(
                    "SELECT id, name, url, onlyLogged, size, fileName FROM Material WHERE agendaItemId = ? AND (url IS NOT NULL AND url != '') ORDER BY position",
                    arrayOf(item.id.toString())
                )
                val list = ArrayList<AgendaAttachment>()
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val m = AgendaAttachment()
                    m.id = c.getInt(0)
                    m.name = c.getString(1)
                    m.url = c.getString(2)
                    m.onlyLogged = c.getInt(3)
                    m.size = c.getString(4)
                    // A null fileName becomes empty so the downloaded-file checks always get a
                    // string.
                    m.fileName = c.getString(5) ?: ""
                    list.add(m)
                    c.moveToNext()
                }
                c.close()
                list
            }
            // Cleared first so the container holds only this load's rows.
            binding.materialsContainer.removeAllViews()
            for (m in materials) {
                val row = View.inflate(this@AgendaDetailActivity, R.layout.item_material, null)
                row.findViewById<TextView>(R.id.textViewFileName).text = m.name
                row.findViewById<TextView>(R.id.textViewFileSize).text = m.size
                row.findViewById<View>(R.id.imageButtonPlay).visibility = View.GONE
                val download = row.findViewById<ImageButton>(R.id.imageButtonFileDownload)
                download.setImageResource(android.R.drawable.stat_sys_download)
                // A file already on disk hides its download button from the start.
                download.visibility = if (MaterialDownloader.isMaterialDownloaded(this@AgendaDetailActivity, m.fileName)) View.GONE else View.VISIBLE
                // The download button gets the material as a constructor argument, while the share
                // button and the row below get it as their tag.
                download.setOnClickListener(ButtonClickHandler(this@AgendaDetailActivity, m, download, 0))
                val share = row.findViewById<View>(R.id.imageButtonFileShare)
                share.tag = m
                share.setOnClickListener(AgendaDetailClickHandler(this@AgendaDetailActivity, 0))
                row.tag = m
                row.setOnClickListener(AgendaDetailItemClickListener(this@AgendaDetailActivity, 0))
                binding.materialsContainer.addView(row)
            }
        }
    }

    /** A tap on a material row opens it, downloading it first when needed. */
    fun handleMaterial(material: AgendaAttachment) {
        download(material, null, Intent.ACTION_VIEW)
    }

    /** The row's download button fetches the file and hides itself once it is there. */
    fun onAttachmentClick(material: AgendaAttachment, button: ImageButton) {
        download(material, button, null)
    }

    /** Open or share a material from its popup menu. */
    fun openMaterialMenu(material: AgendaAttachment, view: View) {
        val menu = PopupMenu(this, view)
        menu.menu.add(0, 1, 0, R.string.open)
        menu.menu.add(0, 2, 1, R.string.share)
        menu.setOnMenuItemClickListener {
            // Item 1 (Open) views the file; any other item, here only Share (2), sends it.
            download(material, null, if (it.itemId == 1) Intent.ACTION_VIEW else Intent.ACTION_SEND)
            true
        }
        menu.show()
    }

    /** Downloads the material unless it is there already, then opens it with action (if any). */
    private fun download(material: AgendaAttachment, button: View?, action: String?) {
        // onlyLogged 1 requires a login; any other value lets guests open the material too.
        if (material.onlyLogged == 1 && !UserManager(this).isLoggedIn()) {
            showSnackbar(getString(R.string.alert_material_logged))
            return
        }
        // A file already on disk skips the download: the button hides and the action, if any, runs
        // at once.
        if (MaterialDownloader.isMaterialDownloaded(this, material.fileName)) {
            button?.visibility = View.GONE
            if (action != null) openFile(material, action)
            return
        }
        val downloader = MaterialDownloader(this)
        val progress = HorizontalProgressDialogFragment.create(material.name ?: "", getString(R.string.cancel),
            object : HorizontalProgressDialogFragment.ButtonCallback {
                override fun onButtonClicked() {
                    // The dialog's button cancels the downloader's task; with isCancelable false
                    // below, back and outside taps cannot close the dialog.
                    downloader.task.cancel(true)
                }
            })
        progress.isCancelable = false
        progress.show(supportFragmentManager, "ProgressDialog")
        downloader.download(object : MaterialDownloader.DownloadListener {
            override fun onDownloadFinished(success: Boolean) {
                // dismiss can throw once the fragment state is saved; the exception is swallowed
                // so the result is still handled.
                try { progress.dismiss() } catch (e: Exception) {}
                // A failed download keeps the button visible and shows the connection error.
                if (!success) {
                    showSnackbar(getString(R.string.error_connection))
                    return
                }
                button?.visibility = View.GONE
                if (action != null) openFile(material, action)
            }

            override fun onDownloadProgress(value: Int, message: String?) {
                // Only the value reaches the dialog; message is not shown.
                progress.setProgressValue(value)
            }
        }, arrayListOf(material))
    }

    private fun openFile(material: AgendaAttachment, action: String) {
        val file = MaterialDownloader.getMaterialFile(this, material.fileName)
        // The authority is the application id plus ".provider" and must match a declared
        // FileProvider, otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".provider", file)
        // The type comes from the file name's extension and is null for an unknown extension.
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(material.fileName))
        val intent = Intent(action)
        // ACTION_SEND carries the uri as EXTRA_STREAM, and ACTION_VIEW carries it as data; both
        // use the same type.
        if (action == Intent.ACTION_SEND) intent.putExtra(Intent.EXTRA_STREAM, uri).setType(type) else intent.setDataAndType(uri, type)
        // Lets the chosen app read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A missing handler or other start failure shows the generic error instead of crashing.
        try {
            startActivity(Intent.createChooser(intent, material.name))
        } catch (e: Exception) {
            showSnackbar(getString(R.string.error))
        }
    }

    /**
     * Stream type 1 is a video meeting: its code and password. There is no meeting SDK here, so
     * the join link is offered to open in another app or to share.
     */
    fun joinMeeting(code: String, password: String, userName: String?) {
        // A code starting with "http" is used as the link unchanged; otherwise it becomes the join
        // URL's path, with pwd and uname added only when non-empty, e.g. code 123 and password ab
        // give .../j/123?pwd=ab.
        val link = if (code.startsWith("http")) code else Uri.parse("https://zoom.us/j/$code").buildUpon()
            .apply { if (password.isNotEmpty()) appendQueryParameter("pwd", password) }
            .apply { if (!userName.isNullOrEmpty()) appendQueryParameter("uname", userName) }
            .build().toString()
        val sheet = OpenVideoCallSheet()
        sheet.link = link
        sheet.show(supportFragmentManager, "OpenVideoCallSheet")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_agenda_details, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up finishes the screen, which also plays finish's slide-out animation.
            android.R.id.home -> finish()
            R.id.action_share -> {
                // With no item, nothing is shared but the menu tap still counts as handled.
                val event = agendaItem ?: return true
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                // Title, time and room go on separate lines; trim drops the trailing newline when
                // the url is absent.
                intent.putExtra(Intent.EXTRA_TEXT, "${binding.textViewAgendaTitle.text}\n${binding.textViewAgendaTime.text}\n${event.media?.url ?: ""}".trim())
                startActivity(Intent.createChooser(intent, getString(R.string.share)))
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun finish() {
        // Every finish, including the early one in onCreate, slides the screen out to the right;
        // this call has to follow super.finish to take effect.
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    companion object
}
