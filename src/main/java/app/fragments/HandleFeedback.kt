package app.fragments

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.model.Course
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.mkonferencja.optometria.R

object HandleFeedback {

    /**
     * Opens the survey screen for the tapped survey through launcher, so the list can reload
     * when a survey was sent. Without a launcher nothing is started.
     */
    fun show(course: Course?, activity: Activity, launcher: ActivityResultLauncher<Intent>?) {
        if (course == null) return
        val intent = Intent(activity, SurveyActivity::class.java)
        intent.putExtra("surveyId", course.id)
        launcher?.launch(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }
}
