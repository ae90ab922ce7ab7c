/*
 * Shows the questions of one survey passed in the launching intent and opens a chart screen for
 * the tapped question. onCreate inflates the shared results layout, reads the Survey parcel from
 * the intent and hands its answers list to SurveyResultAdapter. A tap sends the tapped item and
 * its name to SurveyResultChartActivity. Both finish and the up button slide the screen out to the
 * right.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.SurveyResultAdapter
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.ActivitySurveyResultsBinding
import androidx.recyclerview.widget.DividerItemDecoration
import pl.mkonferencja.optometria.R
import model.Survey
import pl.elnobex.mkonferencja.model.QuestionsItem

class SurveyResultQuestionsActivity : BaseActivity() {
    lateinit var binding : ActivitySurveyResultsBinding
    /**
     * Every close path, the up button included, passes through here, so the exit slide reverses
     * the entry slide.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySurveyResultsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // The layout is shared with the survey list, but this screen loads nothing, so the
        // pull-to-refresh gesture is turned off.
        binding.swipeRefreshLayout.isEnabled = false
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        setTitle(R.string.questions)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        binding.recyclerViewSurveys.addItemDecoration(dividerItemDecoration)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerViewSurveys.layoutManager = layoutManager
        // The key is the simple class name, the same key SurveyResultsActivity uses when it opens
        // this screen. If the extra is missing, the cast to Survey throws.
        val survey = intent.getParcelableExtra<Parcelable>(Survey::class.simpleName) as Survey
        val adapter = SurveyResultAdapter(survey.answers, object : SurveyResultAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                this@SurveyResultQuestionsActivity.let {
                    val intent = Intent(it, SurveyResultChartActivity::class.java)
                    // position indexes the same answers list that was given to the adapter, so
                    // each row maps to its own item.
                    intent.putExtra("name", survey.answers!![position].name)
                    intent.putExtra(QuestionsItem::class.simpleName, survey.answers[position])
                    it.startActivity(intent)
                    it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
        })
        binding.recyclerViewSurveys.adapter = adapter
    }
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
