/*
 * Shows an in-progress dialog and sends a registration for the agenda id with the value 1. The
 * reply goes to an AgendaRegisterCallback built with the same value.
 */
package app.handlers

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ConferenceSync

class RateAgendaAction(private val activity: AgendaDetailActivity, private val agendaId: Int): () -> Unit {

    override fun invoke() {
        activity.showDialogById(R.string.in_progress)
        ConferenceSync(activity).registerForAgendaItem(agendaId, 1, AgendaRegisterCallback(activity, 1))
    }

}
