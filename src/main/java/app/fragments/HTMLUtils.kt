package app.fragments

import android.widget.TextView
import app.text.HtmlUtils

object HTMLUtils {

    /**
     * Shows html in textView. A missing view shows nothing. When the text cannot be parsed,
     * onError runs instead, so the screen can load its data again.
     */
    fun setHtmlText(textView: TextView?, html: String?, onError: () -> Unit) {
        if (textView == null) return
        try {
            textView.text = HtmlUtils.fromHtml(html)
        } catch (e: RuntimeException) {
            onError()
        }
    }
}
