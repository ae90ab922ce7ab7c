/*
 * Callable that calls registerForActivity on the fragment for its Event, passing 1.
 */
package app.fragments

import app.model.Event

internal class HandlerAction(private val manager: AgendaDetailFragment, private val room: Event) : () -> Unit {
    override fun invoke() {
        manager.registerForActivity(room, 1)
    }
}
