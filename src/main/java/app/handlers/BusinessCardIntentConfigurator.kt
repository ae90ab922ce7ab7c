package app.handlers

import android.content.Intent

// Adds nothing to the business card intent.
object BusinessCardIntentConfigurator : Function1<Intent, Unit> {
    /**
     * Reads and writes nothing, so it can run on any intent.
     */
    override fun invoke(intent: Intent) {}
}
