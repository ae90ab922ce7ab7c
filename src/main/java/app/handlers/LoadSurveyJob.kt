/*
 * Finds the published surveys for the agenda item shown in AgendaDetailActivity that have not been
 * filled and have not passed their end date, then rebuilds the survey list in that activity's
 * layout. The outer invoke runs SurveyQueryJob inside withContext(Dispatchers.IO) and reads its
 * result only after that block returns. The view work then runs back in the caller's context. Each
 * survey gets an item_survey row whose click opens it through ActionClickListener.
 */
package app.handlers

import android.view.View
import android.widget.TextView
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import app.model.Course
import app.model.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows the agenda item's unfilled surveys, queried off the main thread
class LoadSurveyJob(private val activity: AgendaDetailActivity) {
    private var surveys: ArrayList<Course>? = null
    suspend operator fun invoke() {
        val query = SurveyQueryJob(activity)
        withContext(Dispatchers.IO) { query() }
        // query.surveys is a non-null list, so after this assignment the !! uses below cannot
        // throw.
        surveys = query.surveys


        // Old rows are cleared on every run, even when the new list is empty, so running the job
        // again replaces the list instead of appending duplicates.
        activity.binding.lineSurvey.removeAllViews()
        if (surveys!!.size > 0) {
            activity.binding.lineSurveyContainer.visibility = View.VISIBLE
            for (survey in surveys!!) {
                val view = View.inflate(activity, R.layout.item_survey, null)
                activity.binding.lineSurvey.addView(view)
                view.findViewById<View>(R.id.lineSurvey).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.textViewSurveyName)?.text = survey.name
                view.setOnClickListener(ActionClickListener(activity, survey, 0))
            }
        } else {
            activity.binding.lineSurveyContainer.visibility = View.GONE
        }
    }

    class SurveyQueryJob(private val activity: AgendaDetailActivity) {
        var surveys: ArrayList<Course> = ArrayList()

        operator fun invoke() {
            val db: DatabaseHelper = MKApp.instance!!.getGroupManager()
            val event: Event? = activity.product
            // With no event this falls back to 0, so the query then matches only surveys whose
            // agendaItemId is 0.
            val eventId = event?.id ?: 0
            // The LEFT JOIN combined with filled IS NULL keeps the surveys that have no filled
            // record. An endDate of 0 passes, and any other endDate is compared with the current
            // time in seconds; for example, 5,000 ms becomes "5".
            val query = db.readableDatabase.rawQuery(
                "SELECT * FROM Survey as s LEFT JOIN SurveyFilled as sf ON s.id = sf.surveyId WHERE filled IS NULL AND agendaItemId = ? AND published = 1 AND (endDate == 0 OR endDate >= ?)",
                arrayOf<String>(
                    eventId.toString(),
                    (System.currentTimeMillis() / 1000L).toString()
                )
            )
            // On an empty result isAfterLast is already true here, so the loop is skipped and an
            // empty list is stored.
            query.moveToFirst()
            val array = ArrayList<Course>()
            var course: Course
            while (!query.isAfterLast) {
                course = db.readSurvey(query)
                // This runs one more database read per survey to attach its questions.
                course.questions = db.getQuestions(course.id)

                array.add(course)
                query.moveToNext()
            }
            query.close()
            // The result is published only after the cursor is closed, and the outer job reads it
            // after the IO block ends.
            surveys = array
        }
    }
}
