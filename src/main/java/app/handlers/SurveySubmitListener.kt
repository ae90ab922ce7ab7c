/*
 * Validates and submits a survey when its send button is clicked. It first checks the current time
 * against the survey's availability window. It then walks the activity's answerViews, turning each
 * text field or radio group into a JSON answer, or marking it red when the answer breaks that
 * question's rules. Each question's container is recolored with animateColor from its stored
 * color, and the first invalid container is passed to postToMainThread. The answers are sent
 * through DataRequest with a SurveySendCallback only when no question is invalid and at least one
 * answer was collected.
 */
package app.handlers

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.listeners.hideKeyboard
import app.listeners.showSnackbarOnContent
import app.util.AppUtils
import app.model.Chapter
import app.model.Course
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.DataRequest

class SurveySubmitListener(private val activity: SurveyActivity, private val survey: Course, private val startDate: String, private val endDate: String): View.OnClickListener
    {
        override fun onClick(v: View)
        {
            var ok=false
            // lessonOrder and lessonCount are compared below against the current time in Unix
            // seconds, so they serve as the window start and end.
            val dateFrom=survey.lessonOrder
            val dateTo=survey.lessonCount
            val currentDate=System.currentTimeMillis()/1000

            // An end of 0 leaves the window open, so only the start bound applies. For example,
            // with dateFrom=1000 and now=1500, dateTo=0 passes but dateTo=1200 fails.
            ok=if(dateTo==0)
            {
                currentDate>=dateFrom
            }else
            {
                dateFrom<=currentDate && currentDate<=dateTo
            }

            if(!ok)
            {
                // The "to" part is appended only when endDate is non-empty, with a leading space
                // to separate it from the start text.
                val text = activity.getString(R.string.survey_date_alert, startDate, if(TextUtils.isEmpty(endDate)) ""  else " " + activity.getString(R.string.survey_date_alert_to, endDate))
                activity.showSnackbarOnContent(text)
                return
            }

            val surveyId=survey.id
            activity.hideKeyboard()
            val answers = JSONArray()
            var errors=0

            for(view in activity.answerViews)
            {
                // The container's previous color is read from its tag, and a missing tag defaults
                // to 0. That is the same value used below for a question without an error.
                var color = (view.parent as View).getTag(R.integer.surveyColor) as Int?

                if(color==null) color=0

                // Only views whose runtime class is exactly AppCompatEditText or RadioGroup are
                // handled. Subclasses and all other views are skipped.
                if(view.javaClass==AppCompatEditText::class.java)
                {
                    val chapter = view.tag as Chapter
                    val editText = view as EditText
                    val newColor: Int
                    // A locked field left empty is an error, while an unlocked empty field is
                    // simply left unanswered.
                    if(chapter.isLocked && TextUtils.isEmpty(AppUtils.getTextOrEmpty(editText)))
                    {
                        newColor = ContextCompat.getColor(activity, R.color.survey_red)
                        errors += 1
                        // Only the first error's container is passed to postToMainThread, so later
                        // errors do not replace it.
                        if (errors == 1) activity.postToMainThread(view.parent as View)
                    }
                    else
                    {
                        if(!TextUtils.isEmpty(AppUtils.getTextOrEmpty(editText)))
                        {
                            try
                            {
                                answers.put(JSONObject().put("id", chapter.id).put("a", AppUtils.getTextOrEmpty(editText)))
                            }catch (e: JSONException){}

                        }
                        newColor = 0
                    }
                    activity.animateColor(view.parent as View, color!!, newColor)
                }
                else if(view.javaClass==RadioGroup::class.java)
                {
                    val radioGroup=view as RadioGroup
                    val chapter=radioGroup.tag as Chapter
                    // Status 3 is a set of checkboxes allowing several choices. Statuses 2 and 4
                    // are single-choice radio buttons and are handled identically. Any other
                    // status adds no answer and leaves the color unchanged.
                    when(chapter.status)
                    {
                        3->
                        {
                            // Only CheckBox children are collected, and any other child of the
                            // group is ignored.
                            val checkBoxes=ArrayList<View>()
                            val count=radioGroup.childCount

                            for(i in 0 until count)
                            {
                                val v=radioGroup.getChildAt(i)

                                if(v is CheckBox) checkBoxes.add(v)
                            }
                            val checkedAnswers=JSONArray()

                            for(i in 0 until checkBoxes.size)
                            {
                                val checkbox=checkBoxes[i] as CheckBox
                                // Each checked box's tag is the value sent as its answer.
                                if(checkbox.isChecked) checkedAnswers.put(checkbox.tag)
                            }

                            val checkedCount=checkedAnswers.length()

                            // There are three failure rules: the question is locked with nothing
                            // checked; some boxes are checked but fewer than minScore; or more
                            // than maxScore are checked when maxScore is positive. For example,
                            // with minScore=2 and maxScore=3, one checked fails, two or three
                            // pass, four fails, and zero passes unless the question is locked.
                            val minError = chapter.isLocked && checkedCount==0
                            val minError2 = (checkedCount>0 && checkedCount<chapter.minScore)
                            val maxError = (checkedCount>0 && chapter.maxScore>0 && checkedCount>chapter.maxScore)

                            val newColor: Int
                            if(minError || minError2 || maxError)
                            {
                                newColor = ContextCompat.getColor(activity, R.color.survey_red)
                                errors += 1
                                if (errors == 1) activity.postToMainThread(view.parent as View)
                            }
                            else
                            {
                                if(checkedAnswers.length()>0)
                                {
                                    try
                                    {
                                        answers.put(JSONObject().put("id", chapter.id).put("a", checkedAnswers))
                                    }catch (e: JSONException){}
                                }
                                newColor = 0
                            }
                            activity.animateColor(view.parent as View, color!!, newColor)
                        }
                        2->
                        {
                            // checkedRadioButtonId is -1 when no button is selected.
                            val answerId=radioGroup.checkedRadioButtonId

                            val newColor: Int
                            if(chapter.isLocked && answerId==-1)
                            {
                                newColor=ContextCompat.getColor(activity, R.color.survey_red)
                                errors += 1
                                if (errors == 1) activity.postToMainThread(view.parent as View)
                            }
                            else
                            {
                                if(answerId!=-1)
                                {
                                    val rBtn=radioGroup.findViewById<RadioButton>(answerId)
                                    val questionId=chapter.id
                                    // The selected button's tag is cast to Int, and that value is
                                    // sent as the answer.
                                    val answerValue=rBtn.tag as Int
                                    try
                                    {
                                        answers.put(JSONObject().put("id", questionId).put("a", answerValue))
                                    }catch (e: JSONException){}
                                }
                                newColor=0
                            }
                            activity.animateColor(view.parent as View, color!!, newColor)
                        }
                        4->
                        {
                            val answerId=radioGroup.checkedRadioButtonId

                            val newColor: Int
                            if(chapter.isLocked && answerId==-1)
                            {
                                newColor=ContextCompat.getColor(activity, R.color.survey_red)
                                errors += 1
                                if (errors == 1) activity.postToMainThread(view.parent as View)
                            }
                            else
                            {
                                if(answerId!=-1)
                                {
                                    val rBtn=radioGroup.findViewById<RadioButton>(answerId)
                                    val questionId=chapter.id
                                    val answerValue=rBtn.tag as Int
                                    try
                                    {
                                        answers.put(JSONObject().put("id", questionId).put("a", answerValue))
                                    }catch (e: JSONException){}
                                }
                                newColor=0
                            }
                            activity.animateColor(view.parent as View, color!!, newColor)
                        }
                    }
                }
            }

            // Any error stops submission after all highlights have been applied, so every invalid
            // question is marked at once.
            if(errors>0) return

            // A survey whose optional questions are all blank is not sent; the user is asked for
            // at least one answer instead.
            if(answers.length()==0)
            {
                activity.showSnackbarOnContent(activity.getString(R.string.survey_one_answer))
            }
            else
            {
                activity.showDialogById(R.string.sending)
                val request = DataRequest(activity)
                // The time spent is the milliseconds since lastOpenedMillis, truncated to Int. The
                // answers go as a JSON array string of objects with "id" and "a" keys.
                request.send(surveyId, (System.currentTimeMillis() - activity.lastOpenedMillis).toInt(), answers.toString(), SurveySendCallback(activity, request))
            }
        }
    }
