/*
 * Fetches notification tags on the IO dispatcher, then, back in the caller's context, shows the
 * details card and wires the delete button only when tags exist.
 */
package admin.push.listeners

import android.view.View
import app.handlers.ViewClickHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.admin.AdminPushActivity

suspend fun loadTags(activity: AdminPushActivity) {
        val tags = withContext(Dispatchers.IO) {
            MKApp.instance!!.getGroupManager().getNotificationTags()
        }
        activity.binding.detailsCard.visibility = if (tags.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With no tags, the delete button keeps whatever listener it already had.
        if (tags.isNullOrEmpty().not()) {
            // 4 selects the handler's action
            activity.binding.deleteButton.setOnClickListener(ViewClickHandler(activity, Ref.ObjectRef<Any?>().apply { element = tags }, 4))
        }
    }
