/*
 * Lists the notification tags from the group manager in a ListView through NotificationTagAdapter.
 * The adapter's CheckedChangeListener gets the group manager and this activity. subscribeTag and
 * updateTag cancel push topic subscriptions through PushMessagingService, building topic names
 * from the session slug and the tag.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.View
import android.widget.ListView
import app.adapters.NotificationTagAdapter
import app.base.BaseActivity
import app.handlers.CheckedChangeListener
import app.model.NotificationTag
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.PushMessagingService

class PushConfigActivity : BaseActivity() {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_config)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The default title is replaced with the notification settings string.
        title = getString(R.string.notifi_config)

        val mk = MKApp.getApp()
        val dbH = mk.getGroupManager()
        val tags = dbH.notificationTags
        // The listener receives the group manager and this activity, so switch changes are handled
        // outside this class.
        val adapter = NotificationTagAdapter(this, tags,
                CheckedChangeListener(dbH, this, 0))
        val listViewNotifiTags = findViewById<View>(R.id.listViewNotifiTags) as ListView
        listViewNotifiTags.adapter = adapter
    }

    /**
     * Unsubscribes one topic per conference language, named slug_tagId_language. For example, slug
     * "conf", tag id 5 and locales pl and en give "conf_5_pl" and "conf_5_en". Nothing happens
     * when there is no conference state or locale map.
     */
    fun subscribeTag(tag: NotificationTag) {
        val mk = MKApp.getApp()
        val state = mk.currentConferenceState
        if(state != null) {
            val locales = state.localesByLanguage
            if(locales != null) {
                for (locale in locales.values) {
                    val localeCode = locale.language
                    PushMessagingService.unsubscribeFromTopic(MKApp.instance!!.getSessionManager().slug + "_" + tag.id + "_" + localeCode)
                }
            }
        }
    }

    /**
     * After a tag's switch changed (CheckedChangeListener stored the choice and, when checked,
     * subscribed the tag's topic): the per-language topics of the tag are dropped, and an unchecked
     * tag's topic is left too.
     */
    fun updateTag(tag: NotificationTag) {
        subscribeTag(tag)
        if (!tag.checked) {
            val session = MKApp.instance!!.getSessionManager()
            // This topic uses the tag key and the app id instead of the id and the language. For
            // example, slug "conf", key "news" and app id 7 give "conf_news_7".
            PushMessagingService.unsubscribeFromTopic("${session.slug}_${tag.key}_${session.appId}")
        }
    }
}
