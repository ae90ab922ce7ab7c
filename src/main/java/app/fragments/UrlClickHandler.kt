package app.fragments

import android.util.Patterns
import app.base.BaseActivity
import app.listeners.openLink
import app.listeners.sendEmail

/**
 * Opens a conference contact link: an e-mail address in a mail app, anything else as a web link,
 * with "http://" added when it has no scheme. An empty link does nothing.
 */
object UrlClickHandler {
    fun onLinkClick(activity: BaseActivity, link: String?) {
        if (link.isNullOrBlank()) return
        if (Patterns.EMAIL_ADDRESS.matcher(link).matches()) {
            activity.sendEmail(link, null)
        } else {
            activity.openLink(if (link.startsWith("http")) link else "http://$link")
        }
    }
}
