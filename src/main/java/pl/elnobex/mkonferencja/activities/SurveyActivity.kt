/*
 * Builds the screen that shows one survey as a scrollable form. onCreate sets up the binding,
 * reads surveyId from the intent, shows a loading dialog and calls DataRequest.loadSurveys with a
 * SurveyApiCallback that is given this activity. populateSurvey fills linearSurvey with a header,
 * one block per question and a footer whose send button gets a SurveySubmitListener. Each
 * question's input view is tagged with its question object and kept in answerViews in display
 * order, next to the views on screen. populateSurvey reads binding, so it can only run after
 * onCreate has set it. loadImage hands the activity itself to the image click listeners, along
 * with the link and the image view.
 */
package pl.elnobex.mkonferencja.activities

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.account.UserManager
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.ActivitySurveyBinding
import app.handlers.ColorAnimationListener
import app.handlers.QuestionImageClickListener
import app.handlers.SurveyApiCallback
import app.handlers.SurveyClickListener
import app.handlers.SurveySubmitListener
import app.tasks.SwitchRunnable
import androidx.core.app.ActivityOptionsCompat
import app.nav.AppHelpers
import app.util.ButtonUtils
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DataRequest
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import app.model.Campaign
import app.model.ContestCampaign
import app.model.Course
import java.util.Random
import app.text.HtmlUtils

class SurveyActivity : BaseActivity() {

    companion object {
        const val STATE_NONE = 0
        /** Same as STATE_NONE, as the click listeners read it. */
        const val ZERO = STATE_NONE

        /**
         * Rebuilds the whole form from survey, so calling it again replaces every view and answer
         * reference instead of adding to them.
         */
        fun populateSurvey(activity: SurveyActivity, survey: Course) {
            // lastOpenedMillis ends up as the first stored opening time: the current time is used
            // only when no positive value is stored under survey_ plus the id, and the result is
            // written back. For example, a stored 1000 stays 1000 on every later call.
            activity.lastOpenedMillis = System.currentTimeMillis()
            val storedTime = activity.appConfig?.getStoredLong("survey_" + survey.id)
            if ((storedTime ?: 0L) > 0) {
                activity.lastOpenedMillis = activity.appConfig?.getStoredLong("survey_" + survey.id) ?: 0
            }
            activity.appConfig?.storeLong("survey_" + survey.id, activity.lastOpenedMillis)
            // Clearing answerViews together with the layout keeps the list in step with the views
            // on screen; clearing only one would leave stale or duplicate inputs.
            activity.answerViews.clear()
            activity.binding.linearSurvey.removeAllViews()
            val surveyHeaderView = View.inflate(activity, R.layout.item_survey_header, null)
            activity.binding.linearSurvey.addView(surveyHeaderView)
            val textViewSurveyTitle = surveyHeaderView.findViewById<TextView>(R.id.textViewSurveyTitle)
            textViewSurveyTitle.text = survey.name
            activity.loadImage(surveyHeaderView, survey.label, R.id.imageViewSurvey)
            val textViewSurveyDescription = surveyHeaderView.findViewById<TextView>(R.id.textViewSurveyDescription)
            val builderDescription = StringBuilder()
            if (!TextUtils.isEmpty(survey.subject)) {
                // With a subject, the text is the applies_to line, a blank line, then the
                // description.
                builderDescription.append(activity.getString(R.string.applies_to, survey.subject))
                builderDescription.append("\n\n")
            }
            builderDescription.append(survey.description)
            textViewSurveyDescription.text = builderDescription.toString()
            // The view is hidden whenever description is empty, even when a subject line was built
            // above.
            if (TextUtils.isEmpty(survey.description)) {
                textViewSurveyDescription.visibility = View.GONE
            }
            val textViewSurveyDate = surveyHeaderView.findViewById<TextView>(R.id.textViewSurveyDate)
            // lessonOrder and lessonCount are formatted as the start and end timestamps in the
            // activity's time zone; both strings are also handed to SurveySubmitListener.
            val dateFrom =
                DateFormatUtil.formatTimestampInZone(activity.timeZone, survey.lessonOrder, DateFormatUtil.dateTimeFormat, false)
            val dateTo =
                DateFormatUtil.formatTimestampInZone(activity.timeZone, survey.lessonCount, DateFormatUtil.dateTimeFormat, false)
            // When dateTo.isNullOrEmpty() holds, the "to" suffix becomes an empty string and only the
            // start date is shown.
            val dateString = activity.getString(
                    R.string.survey_date_alert, dateFrom,
                    (if (!dateTo.isNullOrEmpty()) " " + activity.getString(R.string.survey_date_alert_to, dateTo) else "")
            )
            textViewSurveyDate.text = dateString
            // questionNumber counts in display order, so after a shuffle the labels still read 1,
            // 2, 3 while the questions move.
            var questionNumber = 0

            // Level 1 shuffles the question order with a fresh Random on every build, so each
            // rebuild can show a different order.
            val chapters = if (survey.level == 1) survey.questions.shuffled(Random()) else survey.questions

            for (chapter in chapters) {
                questionNumber++
                val builderQuestion = StringBuilder()
                builderQuestion.append(questionNumber)
                builderQuestion.append(". ")
                builderQuestion.append(chapter.name)
                // The score hint is built from the two limits: min 2 and max 5 give "3. Name (min.
                // 2, max. 5)", min 2 alone gives "(min. 2)", max 5 alone gives "(max. 5)", and
                // zeros in both add nothing.
                if (chapter.minScore != 0) {
                    builderQuestion.append(" (min. ")
                    builderQuestion.append(chapter.minScore)
                    if (chapter.maxScore != 0) {
                        builderQuestion.append(", ")
                    } else {
                        builderQuestion.append(")")
                    }
                }
                if (chapter.maxScore != 0) {
                    if (chapter.minScore == 0) {
                        builderQuestion.append(" (")
                    }
                    builderQuestion.append("max. ")
                    builderQuestion.append(chapter.maxScore)
                    builderQuestion.append(")")
                }

                // Each status from 1 to 4 adds exactly one view; any other status adds no view and
                // no answerViews entry, though questionNumber still advances and leaves a gap.
                if (chapter.status == 1) {
                    val linearQuestion = View.inflate(activity, R.layout.item_survey_question_open, null)
                    activity.binding.linearSurvey.addView(linearQuestion)
                    activity.loadImage(linearQuestion, chapter.code, R.id.imageViewQuestion)
                    val textViewQuestion = linearQuestion.findViewById<TextView>(R.id.textViewQuestionOpenTitle)
                    textViewQuestion.text = HtmlUtils.fromHtml(builderQuestion.toString())
                    val editText = linearQuestion.findViewById<EditText>(R.id.editTextQuestionOpen)
                    // The question object rides on the input view's tag, so an entry of
                    // answerViews is enough to know which question it answers.
                    editText.tag = chapter
                    activity.answerViews.add(editText)
                }
                if (chapter.status == 2) {
                    val linearQuestion = View.inflate(activity, R.layout.item_survey_question_single, null)
                    activity.binding.linearSurvey.addView(linearQuestion)
                    activity.loadImage(linearQuestion, chapter.code, R.id.imageViewQuestion)
                    val textViewQuestion = linearQuestion.findViewById<TextView>(R.id.textViewQuestionSingleTitle)
                    textViewQuestion.text = HtmlUtils.fromHtml(builderQuestion.toString())
                    val radioGroup = linearQuestion.findViewById<RadioGroup>(R.id.radioGroupSurvey)
                    radioGroup.tag = chapter

                    // Count 1 shuffles the answer order inside this question only.
                    val answers = if (survey.count == 1) chapter.answers.shuffled(Random()) else chapter.answers

                    for (answer in answers) {
                        val radioButton = View.inflate(activity, R.layout.item_survey_radio_button, null) as RadioButton
                        radioGroup.addView(radioButton, RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT))
                        radioButton.text = answer.text
                        // The tag holds answer.questionId, so a chosen option is identified by its
                        // tag rather than by its text or position.
                        radioButton.tag = answer.questionId
                    }
                    activity.answerViews.add(radioGroup)
                }
                // Checkboxes sit inside a RadioGroup; RadioGroup makes only RadioButton children
                // mutually exclusive, so several checkboxes can be ticked at once.
                if (chapter.status == 3) {
                    val linearQuestion = View.inflate(activity, R.layout.item_survey_question_single, null)
                    activity.binding.linearSurvey.addView(linearQuestion)
                    activity.loadImage(linearQuestion, chapter.code, R.id.imageViewQuestion)
                    val textViewQuestion = linearQuestion.findViewById<TextView>(R.id.textViewQuestionSingleTitle)
                    textViewQuestion.text = HtmlUtils.fromHtml(builderQuestion.toString())
                    val radioGroup = linearQuestion.findViewById<RadioGroup>(R.id.radioGroupSurvey)
                    radioGroup.tag = chapter

                    val answers = if (survey.count == 1) chapter.answers.shuffled(Random()) else chapter.answers

                    for (answer in answers) {
                        val checkBox = View.inflate(activity, R.layout.item_survey_checkbox, null) as CheckBox
                        radioGroup.addView(checkBox, RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT))
                        checkBox.text = answer.text
                        checkBox.tag = answer.questionId
                    }
                    activity.answerViews.add(radioGroup)
                }
                if (chapter.status == 4) {
                    val linearQuestion = View.inflate(activity, R.layout.item_survey_question_single, null)
                    activity.binding.linearSurvey.addView(linearQuestion)
                    activity.loadImage(linearQuestion, chapter.code, R.id.imageViewQuestion)
                    val textViewQuestion = linearQuestion.findViewById<TextView>(R.id.textViewQuestionSingleTitle)
                    textViewQuestion.text = HtmlUtils.fromHtml(builderQuestion.toString())
                    val radioGroup = linearQuestion.findViewById<RadioGroup>(R.id.radioGroupSurvey)
                    radioGroup.tag = chapter

                    // Builds a numeric scale from timeLimit up to attempts inclusive, in steps of
                    // points; timeLimit 1, attempts 5 and points 2 give buttons 1, 3 and 5, each
                    // tagged with its Int value. When timeLimit is above attempts no button is
                    // added.
                    var number = chapter.timeLimit
                    while (number <= chapter.attempts) {
                        val radioButton = View.inflate(activity, R.layout.item_survey_radio_button, null) as RadioButton
                        radioGroup.addView(radioButton, RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT))
                        radioButton.text = number.toString()
                        radioButton.tag = number
                        number += chapter.points
                    }
                    activity.answerViews.add(radioGroup)
                }
            }
            val surveyFooterView = View.inflate(activity, R.layout.item_survey_footer, null)
            activity.binding.linearSurvey.addView(surveyFooterView)
            val buttonSendSurvey = surveyFooterView.findViewById<MaterialButton>(R.id.buttonSendSurvey)
            // The send button falls back to a black tint when appConfig or its accent color is
            // missing.
            ButtonUtils.setBackgroundTint(buttonSendSurvey, activity.appConfig?.accentColor ?: Color.BLACK)
            buttonSendSurvey.setOnClickListener(SurveySubmitListener(activity, survey, dateFrom, dateTo))
        }
    }

    /**
     * Epoch milliseconds set by populateSurvey to the first stored opening of this survey;
     * internal so other classes in the module can read it.
     */
    internal var lastOpenedMillis: Long = 0
    /**
     * Read from the surveyId extra in onCreate; 0 when the extra is absent.
     */
    var surveyId: Int = 0

    /**
     * Input views in display order: an EditText for status 1 and a RadioGroup for statuses 2 to 4,
     * each tagged with its question.
     */
    val answerViews = ArrayList<View>()
    /**
     * Set in onCreate; populateSurvey reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySurveyBinding

    /**
     * The slide-out animation plays on every finish, including the Up button path below.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is built by hand: linearSurvey must exist in the inflated layout or a
        // NullPointerException naming the resource is thrown, and the root must be a ScrollView
        // for the cast.
        val view = layoutInflater.inflate(R.layout.activity_survey, null, false)
        val id = R.id.linearSurvey
        val linearSurvey = AppHelpers.findChildViewById(view, id) as LinearLayout? ?:
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        binding = ActivitySurveyBinding((view as ScrollView), linearSurvey, view)
        setContentView(view)
        title = getString(R.string.details)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        surveyId = intent.getIntExtra("surveyId", 0)

        val mkApp: MKApp = MKApp.instance!!
        // Records an opening event for this surveyId with the session logger before loading
        // starts.
        mkApp.getSessionLogger().addEvent(12, 3, 2, surveyId)

        // The loading dialog is shown before the request starts; the form is filled later through
        // the callback, not here.
        showDialogById(R.string.loading)
        val dataRequest = DataRequest(this)
        dataRequest.loadSurveys(UserManager.getUserGroupsArray(), SurveyApiCallback(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows an image for a question or header. When link.isNullOrEmpty() holds, the image block is hidden.
     * The click listeners are attached in both cases.
     */
    fun loadImage(questionView: View, link: String?, imageViewId: Int) {
        val imageViewQuestion = questionView.findViewById<ImageView>(imageViewId)
        if (link.isNullOrEmpty()) {
            questionView.findViewById<View>(R.id.viewImage)?.visibility = View.GONE
        } else {
            com.bumptech.glide.Glide.with(this).load(link).placeholder(R.drawable.rect_dash_bg)
                .into(imageViewQuestion)
        }
        imageViewQuestion.setOnClickListener(QuestionImageClickListener(this, link, imageViewQuestion))
        val button = questionView.findViewById<AppCompatImageButton>(R.id.imageButtonFullscreen)
        // The fullscreen button is tinted only when an accent color is available; otherwise it
        // keeps the tint from its layout.
        appConfig?.accentColor?.also {
            ButtonUtils.setBackgroundTint(button, it)
        }
        // STATE_NONE is passed as the initial state value of the fullscreen button's listener.
        button.setOnClickListener(SurveyClickListener(this, link, imageViewQuestion, STATE_NONE))
    }

    fun openPhotoDetail(link: String?, imageViewQuestion: ImageView) {
        // The link is wrapped in a ContestCampaign typed as Campaign, so GalleryDetailActivity
        // receives it as the photo extra.
        val Intent = Intent(this, GalleryDetailActivity::class.java)
        val photoItem: Campaign = ContestCampaign()
        photoItem.photo = link
        Intent.putExtra("photo", photoItem)
        // Shared-element transition keyed on the image view's transitionName, with an empty name
        // when none is set.
        val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageViewQuestion, imageViewQuestion.transitionName ?: "")
        startActivity(Intent, activityOptions.toBundle())
    }

    fun animateColor(surveyImage: View, colorFrom: Int, colorTo: Int) {
        // The target color is stored on the view under the surveyColor key before animating, so
        // the tag already holds the final color while the 500 ms animation runs.
        surveyImage.setTag(R.integer.surveyColor, colorTo)
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = 500
        colorAnimation.addUpdateListener(ColorAnimationListener(surveyImage, 0))
        colorAnimation.start()
    }

    fun postToMainThread(checkAnswers: View) {
        // Posting to the main Looper makes SwitchRunnable run on the UI thread after the current
        // work, with this activity and View.GONE as its arguments.
        Handler(Looper.getMainLooper()).post(SwitchRunnable(checkAnswers, this, View.GONE))
    }
}
