/*
 * Hides the AgendaFragment overlay, and does nothing while its binding is null.
 */
package app.fragments

import android.view.View

class HideViewAction(private val fragment: AgendaFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding?.overlay?.visibility = View.GONE
    }
}
