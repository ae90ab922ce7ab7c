/*
 * Lists survey results fetched over the network and opens the question list for a tapped survey.
 * onCreate sets up the list with an empty SurveyAdapter2 and shows the refresh spinner. It then
 * starts a DataRequest with a SurveyResultsCallback bound to this activity. The returned OkHttp
 * Call is kept in pendingCall and cancelled in onDestroy. The click handler reads the surveys
 * field, so that field must be filled before any row is tapped. The companion launcher also plays
 * the slide-in animation.
 */
package pl.elnobex.mkonferencja.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.SurveyAdapter2
import app.base.BaseActivity
import app.handlers.SurveyResultsCallback
import pl.mkonferencja.optometria.databinding.ActivitySurveyResultsBinding
import androidx.recyclerview.widget.DividerItemDecoration
import okhttp3.Call
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.DataRequest
import model.Survey
import model.SurveyList

class SurveyResultsActivity : BaseActivity() {
    lateinit var binding : ActivitySurveyResultsBinding
    var pendingCall : Call? = null

    companion object {
        const val INITIAL_VALUE = 0

        /**
         * Opens the list of survey results, sliding in from the right.
         */
        fun launchSurveyResults(context: Context) {
            // Any Context can start this screen. The safe cast applies the transition only when
            // the context is an Activity; for any other context no animation is set.
            context.startActivity(Intent(context, SurveyResultsActivity::class.java))
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }

    /**
     * Every close path, the up button included, passes through here, so the exit slide reverses
     * the entry slide.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySurveyResultsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        setTitle(R.string.survey_results)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        binding.recyclerViewSurveys.addItemDecoration(dividerItemDecoration)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerViewSurveys.layoutManager = layoutManager
        // The adapter starts with no rows. A row can be tapped only after the list has been
        // filled.
        val adapter = SurveyAdapter2(arrayListOf(), object : SurveyAdapter2.SurveyClickListener {
            override fun onSurveyClick(position: Int) {
                // Both !! operators throw if surveys or its list is still null when a row is
                // tapped. position must index the same list that the adapter shows.
                val survey = surveys!!.getSurveys()!![position]
                this@SurveyResultsActivity.let {
                    val intent = Intent(it, SurveyResultQuestionsActivity::class.java)
                    // The key is the simple class name, which is the same key
                    // SurveyResultQuestionsActivity reads back.
                    intent.putExtra(Survey::class.simpleName, survey)
                    it.startActivity(intent)
                    it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
        })

        binding.recyclerViewSurveys.adapter = adapter

        // Posting defers the change until the view's queued layout work has run, so the spinner
        // shows on first display.
        binding.swipeRefreshLayout.post {
            binding.swipeRefreshLayout.isRefreshing = true
        }
        val dataRequest = DataRequest(this)
        pendingCall = dataRequest.execute(SurveyResultsCallback(this))
    }

    /**
     * This field is read only by the click handler above. This class itself never assigns it.
     */
    var surveys : SurveyList? = null

    override fun onDestroy() {
        super.onDestroy()
        // The call is cancelled only if a request was started, and the safe call skips it when
        // pendingCall is null.
        pendingCall?.cancel()
    }
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

}
