package app.callbacks

import app.dialog.AskQuestionDialog
import app.handlers.AgendaQuestionCallback
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.mkonferencja.optometria.R

/**
 * AskQuestionDialog's answer on the agenda detail screen (kind 9): the question is sent for the
 * open agenda item and AgendaQuestionCallback reports the outcome.
 */
class Callback(private val activity: AgendaDetailActivity, private val kind: Int) : AskQuestionDialog.AskQuestionCallback {
    override fun onQuestionSent(question: String) {
        activity.showDialog(activity.getString(R.string.sending))
        ConferenceSync(activity).sendAgendaQuestion(activity.agendaItem?.id ?: 0, question, AgendaQuestionCallback(activity))
    }
}
