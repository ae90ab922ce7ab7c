/*
 * Feedback form screen. onCreateView checks that eight views are present but keeps only five in
 * FeedbackBinding, and throws with the name of the first missing view. onViewCreated then sets up
 * the send button: it starts disabled, gets a tint and a click handler, and a TextWatcher on the
 * feedback field re-enables it whenever the text is non-empty. The clear button gets its own click
 * dispatcher. The binding must exist before onViewCreated runs, since every step reads boundData.
 */
package app.fragments

import app.nav.AppHelpers
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.FeedbackBinding
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.optometria.R

class FeedbackFragment : BaseFragment<FeedbackBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        // missingId moves ahead of each lookup, so the error names exactly the view that failed.
        var missingId = R.id.buttonClearFeedbackEmail
        val buttonClear = AppHelpers.findChildViewById<ImageButton>(view, R.id.buttonClearFeedbackEmail)
        if (buttonClear != null) {
            missingId = R.id.buttonSendFeedback
            val buttonSend = AppHelpers.findChildViewById<MaterialButton>(view, R.id.buttonSendFeedback)
            if (buttonSend != null) {
                missingId = R.id.editTextFeedback
                val editTextFeedback = AppHelpers.findChildViewById<EditText>(view, R.id.editTextFeedback)
                if (editTextFeedback != null) {
                    missingId = R.id.editTextFeedbackEmail
                    val editTextEmail = AppHelpers.findChildViewById<EditText>(view, R.id.editTextFeedbackEmail)
                    if (editTextEmail != null) {
                        missingId = R.id.linearFeddback
                        // The two layouts and two labels are only checked for presence. They are
                        // not stored in the binding.
                        if (AppHelpers.findChildViewById<LinearLayout>(view, R.id.linearFeddback) != null) {
                            missingId = R.id.linearFeedbackEmail
                            if (AppHelpers.findChildViewById<LinearLayout>(view, R.id.linearFeedbackEmail) != null) {
                                missingId = R.id.textViewFeedback1
                                if (AppHelpers.findChildViewById<TextView>(view, R.id.textViewFeedback1) != null) {
                                    missingId = R.id.textViewFeedback2
                                    if (AppHelpers.findChildViewById<TextView>(view, R.id.textViewFeedback2) != null) {
                                        val root = view as RelativeLayout
                                        boundData = FeedbackBinding(
                                            root, buttonClear, buttonSend, editTextFeedback, editTextEmail
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts disabled so the button matches an empty feedback field before any typing, since
        // the watcher only reacts to changes.
        boundData?.buttonSendFeedback?.setEnabled(false)
        boundData?.buttonSendFeedback?.let { button ->
            app.util.ButtonUtils.setBackgroundTint(button, appConfig?.accentColor ?: Color.BLACK)
            // Send goes through ClickDispatcher kind 14 (checks the e-mail, sends the feedback).
            button.setOnClickListener(app.handlers.ClickDispatcher(this, 14))
        }

        // The clear button empties the e-mail field (listeners' ClickDispatcher kind 14).
        boundData?.buttonClearFeedbackEmail?.setOnClickListener(app.listeners.ClickDispatcher(this, 14))

        // Only the feedback text gates sending. The e-mail field has no watcher here.
        boundData?.editTextFeedback?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Typing "a" enables the button, and deleting back to "" disables it. Text made
                // only of spaces still counts as non-empty.
                boundData?.buttonSendFeedback?.setEnabled(s != null && s.toString().length > 0)
            }
        })
    }

    companion object
}
