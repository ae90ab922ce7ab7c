/*
 * Shows the live results of one survey question as a list and refreshes them every five seconds.
 * onCreate builds the binding, reads the question title and a QuestionsItem from the intent,
 * attaches a SurveyChartAdapter and starts loadResults. Each poll cancels any request still in
 * flight, schedules the next poll and hands the parsed stats to the adapter. onDestroy cancels the
 * pending request and removes the scheduled poll, which ends the loop.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ResultCallback
import app.adapters.SurveyChartAdapter
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.ActivitySurveyResultChartBinding
import androidx.recyclerview.widget.DividerItemDecoration
import okhttp3.Call as RequestCall
import app.nav.AppHelpers
import com.google.gson.Gson
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DataRequest
import pl.elnobex.mkonferencja.model.QuestionsItem
import pl.elnobex.mkonferencja.model.SurveyResultsResponse

class SurveyResultChartActivity : BaseActivity() {

    private lateinit var binding: ActivitySurveyResultChartBinding
    /**
     * Set from the intent in onCreate; loadResults reads its surveyId for every request.
     */
    private var questionItem: QuestionsItem? = null
    /**
     * Main-thread handler that holds the scheduled polls, so they can all be removed at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The request in flight, or null once it has succeeded or failed; at most one is kept.
     */
    private var pendingRequest: RequestCall? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_survey_result_chart, null, false)
        // id always names the view being looked up, so the exception below reports whichever view
        // was missing first.
        var id = R.id.appCompatTextView
        val appCompatTextView = AppHelpers.findChildViewById(view, id) as AppCompatTextView?
        if (appCompatTextView != null) {
            id = R.id.recyclerView
            val recyclerView = AppHelpers.findChildViewById(view, id) as RecyclerView?
            if (recyclerView != null) {
                id = R.id.textViewQuestion
                val textViewQuestion = AppHelpers.findChildViewById(view, id) as AppCompatTextView?
                if (textViewQuestion != null) {
                    val layout = view as ConstraintLayout
                    binding = ActivitySurveyResultChartBinding(layout, appCompatTextView, recyclerView, textViewQuestion)
                    setContentView(layout)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setDisplayShowHomeEnabled(true)
                    setTitle(R.string.details)
                    val questionTitle = intent.getStringExtra("name") ?: ""
                    // The extra is keyed by the simple name of the QuestionsItem class.
                    questionItem = intent.getParcelableExtra<Parcelable>(QuestionsItem::class.simpleName) as QuestionsItem
                    binding.textViewQuestion.text = questionTitle
                    binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
                    binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
                    binding.recyclerView.setAdapter(SurveyChartAdapter())
                    loadResults()
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both the request and the callbacks stops the polling; without removing
        // callbacks the five-second loop would keep running after the screen closes.
        pendingRequest?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onSupportNavigateUp(): Boolean {
        // finish plays the slide-out animation before the default Up handling runs.
        finish()
        return super.onSupportNavigateUp()
    }

    private fun loadResults() {
        // Cancelling first means a slow response never overlaps the next one.
        pendingRequest?.cancel()
        // The results are loaded again 5000 ms later unless onDestroy removes the callback first.
        handler.postDelayed({ loadResults() }, 5000)
        val dataRequest = DataRequest(this)
        // loadQuestionResults returns the call, kept so it can be cancelled by the next poll or by
        // onDestroy.
        pendingRequest = dataRequest.loadQuestionResults(questionItem!!.surveyId, object : ResultCallback<Any?> {
            override fun onSuccess(t: Any?) {
                pendingRequest = null
                val jo = t as JSONObject?
                val resultsResponse = Gson().fromJson(jo?.toString() ?: "", SurveyResultsResponse::class.java)
                resultsResponse?.stats?.also { data ->
                    val adapter = binding.recyclerView.adapter
                    if (adapter is SurveyChartAdapter) {
                        adapter.setData(data)
                    }
                }
            }

            // An error only clears the pending request; the already scheduled poll tries again.
            override fun onError(error: ApiClient.ApiResult) {
                pendingRequest = null
            }
        })
    }
}
