/*
 * When invoked, sets the survey activity's result to OK and closes it.
 */
package app.handlers

import android.app.Activity
import pl.elnobex.mkonferencja.activities.SurveyActivity

class SurveyCloseAction(private val activity: SurveyActivity) : () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
