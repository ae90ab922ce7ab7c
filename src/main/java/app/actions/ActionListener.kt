package app.actions

import app.dialog.NumberInputDialog
import app.handlers.AgendaRegisterCallback
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.mkonferencja.optometria.R

/**
 * The number of places entered in NumberInputDialog signs the user up for agenda item agendaId
 * (kind 2); AgendaRegisterCallback adds the places to the item's count on success.
 */
class ActionListener(private val activity: AgendaDetailActivity, private val agendaId: Int, private val kind: Int) : NumberInputDialog.NumberSelectionCallback {
    override fun onValueSelected(places: Int) {
        activity.showDialogById(R.string.in_progress)
        ConferenceSync(activity).registerForAgendaItem(agendaId, places, AgendaRegisterCallback(activity, places))
    }
}
