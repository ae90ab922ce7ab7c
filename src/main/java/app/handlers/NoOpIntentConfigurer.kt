/*
 * A (Intent) -> Unit that leaves any intent it is given unchanged.
 */
package app.handlers

import android.content.Intent

object NoOpIntentConfigurer : (Intent) -> Unit {
    override fun invoke(intent: Intent) {}
}
