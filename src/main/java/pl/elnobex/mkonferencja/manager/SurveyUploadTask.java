/*
 * Runnable that keeps the arguments of one UploadRequest.uploadSurvey call: survey id, token,
 * finished flag, duration, answer and attachment arrays, and callback. The upload can then be
 * deferred or repeated with identical inputs.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;
import org.json.JSONArray;

public final class SurveyUploadTask implements Runnable {
    public final UploadRequest owner;
    public final ResultCallback callback;
    public final JSONArray answers;
    public final JSONArray attachments;
    public final String surveyId;
    public final boolean finished;
    public final String token;
    public final int duration;

    public SurveyUploadTask(
            UploadRequest owner,
            String surveyId,
            String token,
            boolean finished,
            int duration,
            JSONArray answers,
            JSONArray attachments,
            ResultCallback callback
    ) {
        this.owner = owner;
        this.surveyId = surveyId;
        this.token = token;
        this.finished = finished;
        this.duration = duration;
        this.answers = answers;
        this.attachments = attachments;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // run passes the values in the same order the constructor takes them (surveyId, token,
        // finished, duration, answers, attachments, callback), not in the order the fields are
        // declared.
        owner.uploadSurvey(surveyId, token, finished, duration, answers, attachments, callback);
    }
}
