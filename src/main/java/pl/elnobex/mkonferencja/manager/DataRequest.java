/*
 * Handles survey traffic for the current event. Request URLs are built from the session manager's
 * activityUrl and activityName, sent asynchronously through ApiClient's request builders, and the
 * replies are turned into callback results. fetchSurveys and fetchSurveyResults store a 200 reply
 * in the group database through saveSurveyData. That method parses entries with parseSurvey,
 * parseQuestion and parseAnswer, then hands each type's highest version to saveConfigInt under the
 * same key names that fetchSurveys reads back with getConfigInt for its next URL. A non-success
 * reply goes to handleResponse together with a Runnable built from the same arguments. Several
 * public methods only forward to these.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.ResultCallback;
import app.model.Chapter;
import app.model.Course;
import app.model.Question;
import talrolia.JsonUtils;
import pl.elnobex.mkonferencja.MKApp;

public final class DataRequest extends ApiClient {
    public DataRequest(Context context) {
        super(context);
    }

    /** Same as fetchSurveyResults. */
    @SuppressWarnings("unchecked")
    public final Call loadQuestionResults(final String surveyId, final ResultCallback<? super JSONObject> callback) {
        // The unchecked cast lets a callback typed for any supertype of JSONObject be passed where
        // fetchSurveyResults expects ResultCallback<JSONObject>.
        return fetchSurveyResults(surveyId, (ResultCallback) callback);
    }

    public final Call fetchSurveyResults(final String surveyId, final ResultCallback<JSONObject> callback) {
        StringBuilder builder = new StringBuilder();
        // Example: surveyId 7 gives <activityUrl>/survey/7/results.json?lang=<activityName>.
        builder.append(MKApp.instance.getSessionManager().activityUrl).append("/survey/").append(surveyId).append("/results.json?lang=");
        MKApp app = MKApp.instance;
        Call call = buildGetRequest(builder.append(app.getSessionManager().activityName).toString());
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call call, Response response) {
                // The body is read before the status check because both the success path and
                // handleResponse use it.
                JSONObject object = DataRequest.this.readBody(response);
                if (response.isSuccessful()) {
                    // Only an exact 200 is stored. Another 2xx code, such as 204, skips
                    // saveSurveyData and reports success with a null object.
                    if (response.code() == 200) {
                        try {
                            DataRequest.this.saveSurveyData(object);
                        } catch (RuntimeException e) {
                            // saveSurveyData wraps database failures in RuntimeException. Catching
                            // it here reports an error instead of success, and the return keeps
                            // postSuccess from running as well.
                            DataRequest.this.notifyError(callback);
                            return;
                        }
                    } else {
                        object = null;
                    }
                    DataRequest.this.postSuccess(callback, object);
                } else {
                    ApiClient apiClient = DataRequest.this;
                    ResultCallback resultCallback = callback;
                    String s = surveyId;
                    // handleResponse also receives a TaskRunnable built from this instance,
                    // surveyId and the callback.
                    apiClient.handleResponse(response, object, resultCallback, new TaskRunnable(DataRequest.this, s, resultCallback, 3));
                }
            }

            @Override
            public final void onFailure(Call call, IOException exception) {
                // OkHttp reports both network failures and cancellations here, so the callback
                // gets a bare error with no response body.
                DataRequest.this.notifyError(callback);
            }
        };
        // enqueue runs the request on OkHttp's dispatcher, so these callbacks run off the calling
        // thread. The returned Call lets the caller cancel the request.
        call.enqueue(httpCallback);
        return call;
    }

    /** Same as fetchSurveys. */
    public final Call loadSurveys(final JSONArray groups, final ResultCallback<JSONObject> callback) {
        return fetchSurveys(groups, callback);
    }

    /** Syncs the surveys of the user's groups (fetchSurveys). */
    public final Call fetchData(final JSONArray groups, final ResultCallback<JSONObject> callback) {
        return fetchSurveys(groups, callback);
    }

    /** Same as {@link #fetchSurveys}. */
    @SuppressWarnings("unchecked")
    public final Call execute(final JSONArray groups, final ResultCallback<? super JSONObject> callback) {
        // The unchecked cast widens the callback type, as in loadQuestionResults.
        return fetchSurveys(groups, (ResultCallback) callback);
    }

    /** Same as {@link #fetchAllSurveyResults}. */
    @SuppressWarnings("unchecked")
    public final Call execute(final ResultCallback<? super JSONObject> callback) {
        // The unchecked cast widens the callback type, as in loadQuestionResults.
        return fetchAllSurveyResults((ResultCallback) callback);
    }

    public final Call fetchSurveys(final JSONArray groups, final ResultCallback<JSONObject> callback) {
        JSONObject object = new JSONObject();
        // With null groups the body is an empty JSON object. If putting the extracted ids fails,
        // the error is printed and the body is sent without groups.
        if (groups != null) {
            try {
                object.put("groups", ConferenceSync.extractIds(groups));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        String baseUrl = MKApp.instance.getSessionManager().activityUrl;
        // Each version is read from stored config under the key the matching parse method sets.
        // Example: versions 12, 5 and 30 give
        // <activityUrl>/12/5/30/0/surveys.json?lang=<activityName>.
        int surveyVersion = getConfigInt("SURVEY_VERSION");
        int questionVersion = getConfigInt("QUESTION_VERSION");
        int answerVersion = getConfigInt("ANSWER_VERSION");
        MKApp app = MKApp.instance;
        Call call = buildJsonPostRequest(baseUrl + "/" + surveyVersion + "/" + questionVersion + "/" + answerVersion + "/0/surveys.json?lang=" + app.getSessionManager().activityName, object);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call call, IOException exception) {
                DataRequest.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                JSONObject body = DataRequest.this.readBody(response);
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        MKApp app = MKApp.instance;
                        DatabaseHelper databaseHelper = app.getGroupManager();
                        // This runs before saveSurveyData and is given the groups that were sent
                        // and the reply, so whatever it clears is gone before the new rows are
                        // written.
                        ConferenceSync.clearDataOnGroupChange(
                                DataRequest.this.context,
                                groups,
                                body,
                                databaseHelper);
                        try {
                            DataRequest.this.saveSurveyData(body);
                        } catch (RuntimeException e) {
                            DataRequest.this.notifyError(callback);
                            return;
                        }
                    } else {
                        // A 2xx code other than 200 reports success with a null body and stores
                        // nothing.
                        body = null;
                    }
                    DataRequest.this.postSuccess(callback, body);
                } else {
                    ApiClient apiClient = DataRequest.this;
                    ResultCallback resultCallback = callback;
                    JSONArray array = groups;
                    // The lambda reruns fetchSurveys with the same groups and callback. That rerun
                    // reads the version keys again and so builds its URL from whatever versions
                    // are stored at that moment.
                    apiClient.handleResponse(response, body, resultCallback, () -> DataRequest.this.fetchSurveys(array, resultCallback));
                }
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    public final Call fetchAllSurveyResults(final ResultCallback<JSONObject> callback) {
        String baseUrl = MKApp.instance.getSessionManager().activityUrl;
        MKApp app = MKApp.instance;
        // Example URL: <activityUrl>/surveys-results.json?lang=<activityName>.
        Call call = buildGetRequest(baseUrl + "/surveys-results.json?lang=" + app.getSessionManager().activityName);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call call, Response response) {
                JSONObject object = DataRequest.this.readBody(response);
                if (response.isSuccessful()) {
                    // Any 2xx body is passed on as it is; nothing is written to the local
                    // database.
                    DataRequest.this.postSuccess(callback, object);
                } else {
                    ApiClient apiClient = DataRequest.this;
                    ResultCallback resultCallback = callback;
                    // The lambda reruns this same request with the same callback.
                    apiClient.handleResponse(response, object, resultCallback, () -> DataRequest.this.fetchAllSurveyResults(resultCallback));
                }
            }

            @Override
            public final void onFailure(Call call, IOException exception) {
                DataRequest.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /** Sends the survey's answers, the same as submitSurvey. */
    public final void send(int surveyId, int duration, String answers, ResultCallback<JSONObject> callback) {
        submitSurvey(surveyId, duration, answers, callback);
    }

    /** Marks the survey as filled in the event's database. */
    public final void markSurveySent(int surveyId) {
        MKApp.instance.getGroupManager().markSurveyFilled(surveyId);
    }

    /**
     * Applies a sync reply inside one write transaction on the group database. When surveys,
     * questions and answers are all empty and mySurveys is present, only the SurveyFilled table is
     * rebuilt. Otherwise each entry is stored or deleted by status, each type's highest version is
     * saved, and SurveyFilled is rebuilt if mySurveys is present.
     */
    public final void saveSurveyData(JSONObject object) {
        JSONArray mySurveys = object.optJSONArray("mySurveys");
        JSONArray surveys = object.optJSONArray("surveys");
        JSONArray questions = object.optJSONArray("questions");
        JSONArray answers = object.optJSONArray("answers");
        MKApp app = MKApp.instance;
        DatabaseHelper databaseHelper = app.getGroupManager();
        // Example: a reply of {"mySurveys":[4,9]} with no other arrays empties SurveyFilled and
        // then marks surveys 4 and 9 as filled.
        if (talrolia.JsonUtils.isEmpty(surveys) && talrolia.JsonUtils.isEmpty(questions) && talrolia.JsonUtils.isEmpty(answers) && mySurveys != null) {
            databaseHelper.getWritableDatabase().beginTransaction();
            try {
                // Deleting every row first makes mySurveys the complete list of filled surveys
                // rather than an addition to the existing rows.
                databaseHelper.getWritableDatabase().delete("SurveyFilled", null, null);

                int selfSurveysIndex = 0;
                while(selfSurveysIndex < mySurveys.length()) {
                    // optInt yields 0 for an entry that is not a number.
                    databaseHelper.markSurveyFilled(mySurveys.optInt(selfSurveysIndex));
                    selfSurveysIndex = selfSurveysIndex + 1;
                }
                databaseHelper.getWritableDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                // Nothing to do.
            } finally {
                // If an exception skipped setTransactionSuccessful, endTransaction rolls back the
                // delete and the inserts. The method still returns normally.
                databaseHelper.getWritableDatabase().endTransaction();
            }
            return;
        }
        databaseHelper.getWritableDatabase().beginTransaction();
        try {
            // Entries with status "d" are deleted, all others are stored.
            if (!talrolia.JsonUtils.isEmpty(surveys)) {
                // One holder is used per entity type. The parse method raises the holder's version
                // to the largest of its start value and every entry's version, and sets its key.
                versioning.VersionHolder versionHolder = new versioning.VersionHolder(3);
                int i = 0;
                while (i < surveys.length()) {
                    Course course = parseSurvey(
                            surveys.optJSONObject(i),
                            versionHolder);
                    // Example: a survey with status d and id 15 deletes survey 15. Any other
                    // status passes the parsed survey to saveSurvey.
                    if (course.coverUrl.compareTo("d") == 0) {
                        databaseHelper.deleteSurvey(course.id);
                    } else {
                        databaseHelper.saveSurvey(course);
                    }
                    i++;
                }
                // This runs only after the loop has handled every survey, so an exception thrown
                // in the loop leaves the stored version unchanged.
                saveConfigInt(versionHolder);
            }
            if (!talrolia.JsonUtils.isEmpty(questions)) {
                versioning.VersionHolder versionHolder = new versioning.VersionHolder(3);
                int i = 0;
                while (i < questions.length()) {
                    Chapter lesson = parseQuestion(
                            questions.optJSONObject(i),
                            versionHolder);
                    if (lesson.hint.compareTo("d") == 0) {
                        databaseHelper.deleteQuestion(lesson.id);
                    } else {
                        databaseHelper.saveQuestion(lesson);
                    }
                    i++;
                }
                saveConfigInt(versionHolder);
            }
            if (!talrolia.JsonUtils.isEmpty(answers)) {
                versioning.VersionHolder versionHolder = new versioning.VersionHolder(3);
                int i = 0;
                while (i < answers.length()) {
                    Question question = parseAnswer(
                            answers.optJSONObject(i),
                            versionHolder);
                    if (question.explanation.compareTo("d") == 0) {
                        // Answers are deleted by questionId, which parseAnswer fills from the
                        // answer's own id field.
                        databaseHelper.deleteAnswer(question.questionId);
                    } else {
                        databaseHelper.saveAnswer(question);
                    }
                    i++;
                }
                saveConfigInt(versionHolder);
            }
            // This is the same rebuild as the fast path, done in the same transaction as the
            // entity changes.
            if (mySurveys != null) {
                databaseHelper.getWritableDatabase().delete("SurveyFilled", null, null);
                int i = 0;
                while (i < mySurveys.length()) {
                    databaseHelper.markSurveyFilled(mySurveys.optInt(i));
                    i++;
                }
            }
            databaseHelper.getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing as RuntimeException lets fetchSurveys and fetchSurveyResults catch it and
            // report an error. finally still ends the transaction without the success mark, so no
            // change from this batch is kept.
            throw new RuntimeException(e);
        } finally {
            databaseHelper.getWritableDatabase().endTransaction();
        }
    }

    /**
     * Maps one answer entry onto a Question: id becomes questionId, question_id becomes
     * answerIndex, position becomes points, and status becomes explanation. Missing numbers read
     * as 0.
     */
    public final Question parseAnswer(JSONObject object, versioning.VersionHolder v) {
        Question question = new Question();
        question.questionId = object.optInt("id");
        question.answerIndex = object.optInt("question_id");
        question.text = JsonUtils.getString(object, "answer");
        question.points = object.optInt("position");
        question.explanation = JsonUtils.getString(object, "status");
        int optInt = object.optInt("version");
        // Keeps the largest version seen. Example: entries at 4, 9 and 7 leave 9 when the holder
        // started lower.
        if (v.version < optInt) {
            v.version = optInt;
        }
        // The key must match the name fetchSurveys reads with getConfigInt, so that the next
        // request sends this version.
        v.key = "ANSWER_VERSION";
        return question;
    }

    public final Chapter parseQuestion(JSONObject object, versioning.VersionHolder v) {
        Chapter chapter = new Chapter();
        chapter.id = object.optInt("id");
        // Mapping by code: surveyId is survey_id, lessonCount is position, timeLimit and attempts
        // are the scale bounds, minScore and maxScore are the answer limits.
        chapter.surveyId = object.optInt("survey_id");
        chapter.name = JsonUtils.getString(object, "question");
        chapter.status = object.optInt("question_type");
        chapter.lessonCount = object.optInt("position");
        // saveQuestion keeps the order in the position column from sortOrder.
        chapter.sortOrder = chapter.lessonCount;
        chapter.timeLimit = object.optInt("scale_from");
        chapter.attempts = object.optInt("scale_to");
        chapter.points = object.optInt("scale_step");
        chapter.isLocked = object.optBoolean("isRequired");
        chapter.minScore = object.optInt("minAnswers");
        chapter.maxScore = object.optInt("maxAnswers");
        chapter.code = object.optString("photo");
        // A missing or zero scale_step becomes 1. Example: scale_from 1 and scale_to 5 with no
        // scale_step give points 1.
        if (chapter.points == 0) {
            chapter.points = 1;
        }
        chapter.hint = JsonUtils.getString(object, "status");
        int optInt = object.optInt("version");
        if (v.version < optInt) {
            v.version = optInt;
        }
        // This matches the QUESTION_VERSION key that fetchSurveys reads.
        v.key = "QUESTION_VERSION";
        return chapter;
    }

    public final Course parseSurvey(JSONObject object, versioning.VersionHolder v) {
        Course course = new Course();
        course.id = object.optInt("id");
        course.name = JsonUtils.getString(object, "name");
        // start_ts and end_ts are read as int into lessonOrder and lessonCount; a missing value
        // reads as 0.
        course.lessonOrder = object.optInt("start_ts");
        course.lessonCount = object.optInt("end_ts");
        course.description = JsonUtils.getString(object, "description");
        course.courseId = object.optInt("position");
        // Flags are stored as 1 or 0, and a missing flag reads as false, which gives 0.
        course.durationSec = object.optBoolean("in_list") ? 1 : 0;
        course.passScore = object.optBoolean("isQuiz") ? 1 : 0;
        course.progress = object.optBoolean("published") ? 1 : 0;
        course.level = object.optBoolean("shuffleQuestions") ? 1 : 0;
        course.count = object.optBoolean("shuffleAnswers") ? 1 : 0;
        course.coverUrl = JsonUtils.getString(object, "status");
        course.grade = JsonUtils.getString(object, "tag");
        course.credits = object.optInt("agenda_item_id");
        course.label = object.optString("photo");
        course.rank = object.optInt("surveyCategory_id");
        // saveSurvey writes these under the Survey table's column names.
        course.published = course.progress;
        course.inList = course.durationSec;
        course.shuffleQuestions = course.level;
        course.shuffleAnswers = course.count;
        course.agendaItemId = course.credits;
        course.tag = course.grade;
        int optInt = object.optInt("version");
        if (v.version < optInt) {
            v.version = optInt;
        }
        // This matches the SURVEY_VERSION key that fetchSurveys reads.
        v.key = "SURVEY_VERSION";
        return course;
    }

    /**
     * Posts the answers string together with device type, app version and duration to
     * <activityUrl>/<surveyId>/survey.json?lang=<activityName>. Unlike the fetch methods, it
     * returns no Call.
     */
    public final void submitSurvey(final int surveyId, final int duration, final String answers, final ResultCallback<JSONObject> callback) {
        String baseUrl = MKApp.instance.getSessionManager().activityUrl;
        MKApp app = MKApp.instance;
        String url = baseUrl + "/" + surveyId + "/survey.json?lang=" + app.getSessionManager().activityName;
        JSONObject object = new JSONObject();
        try {
            object.put("answers", answers);
            object.put("device_type", "android");
            object.put("app_version", "1.28.3");
            object.put("duration", duration);
        } catch (JSONException e) {
            // Nothing to do.
        }
        Call call = buildJsonPostRequest(url, object);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call call, IOException exception) {
                DataRequest.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                JSONObject body = DataRequest.this.readBody(response);
                if (response.isSuccessful()) {
                    MKApp app = MKApp.instance;
                    // Any 2xx reply removes the survey from the local database before success is
                    // reported.
                    app.getGroupManager().deleteSurvey(surveyId);
                    DataRequest.this.postSuccess(callback, body);
                } else {
                    // Error 1042 also removes the survey locally.
                    if (body.toString().contains("1042")) {
                        MKApp app = MKApp.instance;
                        app.getGroupManager().deleteSurvey(surveyId);
                    }
                    ApiClient apiClient = DataRequest.this;
                    ResultCallback resultCallback = callback;
                    // The SurveySubmitTask holds the same survey id, duration, answers and
                    // callback, so running it posts the same submission again.
                    apiClient.handleResponse(response, body, resultCallback, new SurveySubmitTask(DataRequest.this, surveyId, duration, answers, resultCallback));
                }
            }
        };
        call.enqueue(httpCallback);
    }
}
