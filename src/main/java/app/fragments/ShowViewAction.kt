/*
 * Shows the AgendaFragment overlay, and does nothing while its binding is null.
 */
package app.fragments

import android.view.View

class ShowViewAction(private val fragment: AgendaFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.binding?.overlay?.visibility = View.VISIBLE
    }
}
