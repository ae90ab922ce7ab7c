package app.tasks

import androidx.core.content.ContextCompat
import app.fragments.RegisterFragment
import org.json.JSONObject
import pl.mkonferencja.optometria.R

/**
 * Posted when a registration question fails the check before sending: the question's field
 * flashes red and takes the focus. [action] names the check that failed.
 */
class ArticlesLoadCallback(
    private val fragment: RegisterFragment,
    private val question: JSONObject,
    private val action: Int,
) : Runnable {
    override fun run() {
        val context = fragment.context ?: return
        val view = fragment.findFieldView(question.optString("id")) ?: return
        fragment.animateBackground(view, 0, ContextCompat.getColor(context, R.color.red))
        view.requestFocus()
    }
}
