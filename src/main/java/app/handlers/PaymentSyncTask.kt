/*
 * Shows an in-progress dialog, then sends the ids of the activity's checked items to the
 * registration API; PaymentResultHandler receives the result.
 */
package app.handlers

import org.json.JSONArray
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.PaymentActivity
import pl.elnobex.mkonferencja.manager.RegistrationApi

class PaymentSyncTask(val activity: PaymentActivity) : () -> Unit {

    override fun invoke() {
        val activityRef = activity
        activityRef.showDialogById(R.string.in_progress)
        
        val itemIds = JSONArray()
        // Walks indices 0 to size-1 and takes keyAt, so the sent ids are the keys, not the stored
        // values: keys 12 and 40 give [12,40]. With nothing checked, an empty array is still sent.
        for (i in 0 until activity.checkedItems.size()) {
            itemIds.put(activity.checkedItems.keyAt(i))
        }
        
        RegistrationApi(activityRef).registerAgendaItems(
            itemIds,
            PaymentResultHandler(activityRef)
        )
    }
}
