/*
 * Lets a user pick a photo and send it to a gallery album, with send-time and per-user count
 * limits for non-admin users. onCreate inflates the layout, registers the picker launcher, reads
 * the album type and id from the intent and starts loading albums in the activity's coroutine
 * scope. The photoHelper callback keeps photoPath, the preview and the send button's enabled state
 * in step. The window and limit checks read the album field. Per-user counts live in
 * EncryptedPrefs named after the session's user id, keyed by album id, and updateSentCount writes
 * them.
 */
package pl.elnobex.mkonferencja.admin

import app.account.UserManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.base.BaseActivity
import app.binding.ScrollDetailsBinding
import app.util.ButtonUtils
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ResultContract
import app.handlers.ClickDispatcher2
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import app.listeners.showSnackbar
import talrolia.BitmapUtils
import talrolia.PhotoVideoPicker
import app.model.Campaign
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import ui.dispatch.ActionDispatcher
import theme.AppTimeZone
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import admin.push.listeners.loadAlbums

class AdminGalleryActivity : BaseActivity() {
    lateinit var binding: ScrollDetailsBinding
    var album: Campaign? = null
    lateinit var pickerLauncher: ActivityResultLauncher<Intent>
    var photoPath: String? = null
    var albumType: Int = 0
    var albumId: Int = 0
    var sentCount: Int = 0

    /**
     * Built during construction, so it exists before onCreate runs; its callback touches binding,
     * which is only safe once onCreate has assigned it.
     */
    val photoHelper: PhotoVideoPicker = PhotoVideoPicker.createForActivity(
        this,
        tempImageName = "photo_temp.jpeg",
        cropRatioX = 0,
        cropRatioY = 0,
        galleryCallback = object : PhotoVideoPicker.PickerCallback {
            // Enables sending once a photo exists, then reloads the saved file and writes the
            // bitmap back to the same path before previewing it. If decoding returns null, the
            // preview stays as it was but photoPath is still set.
            override fun onImageSaved(path: String) {
                binding.primaryButton.isEnabled = true
                photoPath = path
                val bitmap = BitmapUtils.loadBitmap(path)
                bitmap?.let {
                    BitmapUtils.saveBitmap(it, path)
                    binding.previewImage.setImageBitmap(it)
                }
            }

            // Undoes everything onImageSaved set, so the send button is disabled whenever no photo
            // is chosen.
            override fun onCancelled() {
                photoPath = null
                binding.previewImage.setImageResource(R.drawable.ic_camera_alt_black_24dp)
                binding.primaryButton.isEnabled = false
            }

            override fun onProcessingStart() {}
            override fun onProgress(progress: Double) {}
            override fun onSuccess() {}
            override fun onError() {}
            override fun onVideoFrameReady(bitmap: Bitmap?, videoPath: String, tag: String) {}
            override fun onDismiss() {}
        }
    )

    /**
     * The transition is applied after super.finish so the closing screen slides out to the right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = ScrollDetailsBinding.inflate(layoutInflater)
        binding = root
        setContentView(root.getRoot())

        // Registered in onCreate, before the activity is started, as the result API requires.
        // Results are handed to ActionDispatcher's onActivityResult, created with code 10.
        pickerLauncher = registerForActivityResult(ResultContract(), ActionDispatcher(this, 10)::onActivityResult)

        albumType = intent.getIntExtra("type", 0)
        // -1 marks a missing albumId extra, while a missing type falls back to 0.
        albumId = intent.getIntExtra("albumId", -1)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        setTitle(R.string.drawer_gallery)

        ButtonUtils.setBackgroundTint(binding.primaryButton, AppTimeZone.primaryColor())
        ButtonUtils.setBackgroundTint(binding.secondaryButton, AppTimeZone.secondaryColor())

        binding.primaryButton.setOnClickListener(ClickDispatcher(this, 8))
        binding.secondaryButton.setOnClickListener(ClickHandler(this, 9))
        binding.cancelButton.setOnClickListener(ClickDispatcher2(this, 10))

        // lifecycleScope cancels this load if the activity is destroyed first.
        lifecycleScope.launch { loadAlbums() }
    }

    /**
     * Admins and a not-yet-set album always pass. Timestamps are in seconds, and a 0 bound means
     * no limit on that side. Example: dateFrom = 1000 and now = 900 shows the "from" time in a
     * snackbar and returns false.
     */
    fun isSendWindowOpen(): Boolean {
        if (UserManager.isAdminUser()) return true
        val album = album ?: return true
        val now = System.currentTimeMillis() / 1000

        if (album.dateFrom != 0 && now < album.dateFrom) {
            val time = DateFormatUtil.formatTimestamp(album.dateFrom, DateFormatUtil.DATE_FORMAT_DATE_AND_HM)
            showSnackbar(getString(R.string.photo_send_from, time))
            return false
        }
        if (album.dateTo != 0 && now > album.dateTo) {
            val time = DateFormatUtil.formatTimestamp(album.dateTo, DateFormatUtil.DATE_FORMAT_DATE_AND_HM)
            showSnackbar(getString(R.string.photo_send_to, time))
            return false
        }
        return true
    }

    /**
     * Compares the stored count for this user and album with limitPerUser, which must be non-zero.
     * Example: a limit of 3 with a stored count of 3 returns true, so the limit is reached. Admins
     * are never limited.
     */
    fun isLimitReached(): Boolean {
        if (!UserManager.isAdminUser() && album != null && album!!.limitPerUser != 0) {
            val userId = MKApp.instance!!.getSessionManager().userId
            val prefs = EncryptedPrefs("limit_$userId", false)
            val count = prefs.getInt("album_${album?.id}", 0)
            return count >= (album?.limitPerUser ?: 0)
        }
        return false
    }

    /** Same as updateLimitInfo(this). */
    fun updateLimitInfo() = updateLimitInfo(this)

    /**
     * The info line appears only for non-admins when the album has a positive limitPerUser.
     * Otherwise it is hidden with GONE, so it takes no layout space.
     */
    fun updateLimitInfo(activity: AdminGalleryActivity) {
        if (!UserManager.isAdminUser() && activity.album != null && activity.album!!.limitPerUser > 0) {
            activity.binding.statusText.visibility = View.VISIBLE
            activity.binding.statusText.text =
                activity.getString(R.string.album_limit_info, activity.album?.limitPerUser ?: 0)
        } else {
            activity.binding.statusText.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) { finish(); return true }
        return super.onOptionsItemSelected(item)
    }

    // Per-user photo counter of the album; when showLimitMsg is set, the counter jumps straight to the limit.
    fun updateSentCount(showLimitMsg: Boolean) {
        // Uses the same preference file and key pattern as isLimitReached, so both read one
        // counter.
        val userId = MKApp.instance!!.getSessionManager().userId
        val prefs = EncryptedPrefs("limit_$userId", false)
        val key = "album_${album?.id}"
        // Example: with a stored value of 2 and a limit of 5, false writes 3 and true writes 5.
        val count = prefs.getInt(key, 0) + 1
        if (showLimitMsg) prefs.putInt(key, album?.limitPerUser ?: 0)
        else prefs.putInt(key, count)
    }

    companion object {
        /** The request code the click handler reads for the gallery pick. */
        const val REQUEST_CODE = 0
    }
}
