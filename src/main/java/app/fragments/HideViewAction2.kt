/*
 * A callable that hides the given AgendaFragment's overlay view.
 */
package app.fragments

import android.view.View

class HideViewAction2(private val fragment : AgendaFragment) : ()->Unit {

    override fun invoke() {
        fragment.binding?.overlay?.visibility = View.GONE
    }
}
