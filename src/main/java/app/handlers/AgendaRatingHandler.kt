/*
 * Sends a rating for the agenda item shown in AgendaDetailActivity, unless the rating is zero,
 * with AgendaRateCallback receiving the result.
 */
package app.handlers

import app.listeners.showSnackbarOnContent
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ConferenceSync

class AgendaRatingHandler(
    private val activity: AgendaDetailActivity
) : (Float, String) -> Unit {
    override fun invoke(rating: Float, comment: String) {
        val activity = activity
        // A missing agenda item falls back to id 0, so the request is still sent.
        val id = activity.agendaItem?.id ?: 0
        if (rating == 0f) {
            activity.showSnackbarOnContent(activity.getString(R.string.agenda_no_rated))
        } else {
            activity.showDialog(activity.getString(R.string.sending))
            ConferenceSync(activity).rateAgendaItem(
                id,
                rating.toInt(),
                comment,
                AgendaRateCallback(activity, comment, rating)
            )
        }
    }
}
