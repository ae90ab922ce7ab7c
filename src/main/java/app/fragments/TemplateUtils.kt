package app.fragments

import android.text.TextUtils

object TemplateUtils {

    /**
     * The older description layout: the title in bold on its own line, then the description HTML
     * as it is. The title is plain text, so its HTML characters are escaped.
     */
    fun legacyTemplateHTML(title: String?, body: String?): String {
        return "<b>" + TextUtils.htmlEncode(title ?: "") + "</b><br/>" + (body ?: "")
    }
}
