/*
 * Lets an admin compose a news article with an optional cropped photo and a category picked from a
 * spinner. onCreate shows a progress dialog and asks ArticleApi to fetch articles through
 * CategoriesCallback. It then wires the photo button and the send button to click handlers that
 * receive this activity. The picker callback keeps photoPath, hasPhoto and the preview in step.
 * The spinner keeps selectedIndex current. When resultChanged is set, finish reports result code
 * 101 to the caller.
 */
package pl.elnobex.mkonferencja.admin

import app.meeting.ClickRouter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.AdminNewsBinding
import app.calendar.ViewClickListener
import app.util.ButtonUtils
import androidx.core.content.ContextCompat as ContextColors
import admin.push.listeners.CategoriesCallback
import talrolia.BitmapUtils
import talrolia.PhotoVideoPicker
import org.json.JSONArray
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ArticleApi

class AdminNewsActivity : BaseActivity() {
    /**
     * Spinner position last chosen; it stays 0 until the user selects an item.
     */
    var selectedIndex = 0
    var resultChanged = false
    var photoPath: String? = null
    /**
     * True only after a picked image decoded successfully, and reset when picking is cancelled.
     */
    var hasPhoto = false
    /** Same as hasPhoto: whether the article is sent with its photo. */
    val articleType: Boolean get() = hasPhoto
    var jsonItems: JSONArray? = null
    lateinit var binding: AdminNewsBinding

    /**
     * The crop size is passed to the picker as 1280 by 768.
     */
    val photoHelper: PhotoVideoPicker = PhotoVideoPicker.createForActivity(
        this,
        tempImageName = "news_temp.jpeg",
        cropRatioX = 1280,
        cropRatioY = 768,
        galleryCallback = object : PhotoVideoPicker.PickerCallback {
            override fun onImageSaved(path: String) {
                photoPath = path
                val bitmap = BitmapUtils.loadBitmap(path)
                // Set even when decoding fails, in which case the preview is cleared and hasPhoto
                // stays unchanged.
                binding.imageViewNews.setImageBitmap(bitmap)

                if (bitmap != null) {
                    BitmapUtils.saveBitmap(bitmap, path)
                    hasPhoto = true
                }
            }

            // Clears the path and flag together, so a send after cancelling goes without a photo.
            override fun onCancelled() {
                photoPath = null
                hasPhoto = false
                binding.imageViewNews.setImageResource(R.drawable.ic_camera_alt_black_24dp)
            }

            override fun onProcessingStart() {}
            override fun onProgress(progress: Double) {}
            override fun onSuccess() {}
            override fun onError() {}
            override fun onVideoFrameReady(bitmap: Bitmap?, videoPath: String, tag: String) {}
            override fun onDismiss() {}
        }
    )

    override fun finish() {
        if (this.resultChanged) {
            // setResult must come before super.finish for the caller to receive 101. Without the
            // flag, the default result is kept.
            setResult(101)
        }
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = AdminNewsBinding.inflate(layoutInflater)
        binding = root
        setContentView(root.getRoot())


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        setTitle(R.string.drawer_news)

        binding.spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedIndex = position
            }


            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        })

        // Shown before the fetch starts, so it covers the whole time the request is running.
        showDialog(getString(R.string.in_progress))

        val api = ArticleApi(this)
        api.fetchArticles(CategoriesCallback(this))

        binding.getPhotoBtn.setOnClickListener(ViewClickListener(this, 8))
        // Tints the send button with the current conference's accent colour, or with the accent2
        // resource when there is no conference state or it has no colour.
        ButtonUtils.setBackgroundTint(
            binding.buttonNewsSend,
            MKApp.instance!!.getCurrentConferenceState()?.accentColor
                ?: ContextColors.getColor(MKApp.instance!!, R.color.accent2)
        )
        binding.buttonNewsSend.setOnClickListener(ClickRouter(this, 11))
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
