/*
 * Function object that, when applied to an intent, stores the given Event under the
 * tag_agenda_item extra.
 */
package app.handlers

import android.content.Intent
import app.model.Event

class AgendaLaunchIntentInitializer(val agendaItem: Event) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("tag_agenda_item", agendaItem)
    }
}
