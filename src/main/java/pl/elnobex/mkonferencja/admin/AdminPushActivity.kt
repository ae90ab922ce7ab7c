/*
 * Sets up an admin screen for push notifications: it inflates the layout, tints the send button
 * and wires buttons to click dispatchers with fixed codes. It also starts a user-group fetch whose
 * callback gets this activity, and fills a tag map. Its public fields hold the screen's state
 * (title, date, groups, tags) where outside code holding the activity can reach it.
 */
package pl.elnobex.mkonferencja.admin

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.base.ClickDispatcher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.util.ButtonUtils
import app.binding.SettingsPanelBinding
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import kotlinx.coroutines.launch
import app.model.Choice
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ArticleApi
import admin.push.listeners.AdminPushCallback
import admin.push.listeners.loadTags

class AdminPushActivity : BaseActivity() {

    lateinit var binding: SettingsPanelBinding
    /**
     * Read only in finish(): when true the caller gets RESULT_OK, otherwise no result is set and
     * the Activity default applies.
     */
    var resultChanged = false
    var pushTitle: String? = null
    var pushDateText: String? = null
    @JvmField
    var pushDate: Calendar? = null

    var groups = ArrayList<Choice>()
    /**
     * Insertion order is kept, so with no selected tag group the entry for key 0 comes before the
     * one for key -1.
     */
    @JvmField
    val tags = LinkedHashMap<Any, Any>()

    override fun finish() {
        if (resultChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
        // Runs after super.finish() so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent so the same root can be bound and then set as the content
        // view.
        val view = layoutInflater.inflate(R.layout.activity_admin_push, null, false) as RelativeLayout

        binding = SettingsPanelBinding.bind(view)
        setContentView(view)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        setTitle(R.string.drawer_push)
        binding.previewCard.visibility = View.GONE

        // set color for the send button
        val cfg = MKApp.instance!!
        // Uses the current conference's accent colour, or the accent2 resource when there is no
        // conference state.
        val buttonColor = cfg.currentConferenceState?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        ButtonUtils.setBackgroundTint(binding.editButton, buttonColor)

        binding.editButton.setOnClickListener(ClickDispatcher(this, 8))


        val api = ArticleApi(this)
        api.fetchUserGroups(AdminPushCallback(this))

        binding.cancelButton.setOnClickListener(app.handlers.ClickDispatcher(this, 9))
        binding.closeButton.setOnClickListener(app.listeners.ClickDispatcher(this, 9))
        binding.saveButton.setOnClickListener(app.listeners.ClickHandler(this, 10))

        // Without a selected tag group the map gets two fixed entries; otherwise it copies that
        // group's tags in their iteration order.
        lifecycleScope.launch {
            // tag list
            if (app().selectedTagGroup == null) {
                tags[0] = getString(R.string.no_tag)
                tags[-1] = getString(R.string.all)
            } else {
                app().selectedTagGroup?.tags?.forEach { tag ->
                    tags.put(tag.key, tag.value)
                }
            }
        }
        // The tags card and its chooser, when the event has notification tags.
        lifecycleScope.launch { loadTags(this@AdminPushActivity) }
    }

    /** The application object. */
    private fun app(): MKApp = MKApp.getInstance()

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Returning true marks the Up press as handled, so it is not passed on.
            finish();true
        }

        else              -> super.onOptionsItemSelected(item)
    }

    fun showInfoDialog(message: String?) {
        // A theme id of 0 passes no override, so the dialog keeps the theme from this context.
        val builder = MaterialAlertDialogBuilder(this, 0)
        builder.setTitle(getString(R.string.info))
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    companion object {
        const val REQUEST_NONE = 0
        /** Same as REQUEST_NONE, as the click handler reads it. */
        const val REQUEST_CODE = REQUEST_NONE
    }

}
