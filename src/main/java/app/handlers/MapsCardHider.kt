/*
 * When invoked, sets the maps content card's alpha to zero, so it stays in layout but invisible.
 */
package app.handlers

import com.google.android.material.card.MaterialCardView
import pl.elnobex.mkonferencja.activities.MapsActivity

class MapsCardHider(private val activity: MapsActivity) : () -> Unit {
    override fun invoke() {
        (activity.binding.content as MaterialCardView).alpha = 0.0f
    }
}
