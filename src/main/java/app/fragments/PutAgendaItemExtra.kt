/*
 * Puts the agenda event into an intent under the key tag_agenda_item.
 */
package app.fragments

import android.content.Intent
import app.model.Event

class PutAgendaItemExtra(private val item: Event) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("tag_agenda_item", item)
    }
}
