/*
 * Runnable holding the arguments of one DataRequest.submitSurvey call. DataRequest hands it to
 * handleResponse after a non-success reply, and running it sends the same survey id, duration,
 * answers and callback again.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

public final class SurveySubmitTask implements Runnable {
    public final DataRequest owner;
    public final int surveyId;
    public final int duration;
    public final String answers;
    public final ResultCallback callback;

    public SurveySubmitTask(DataRequest owner, int surveyId, int duration, String answers, ResultCallback callback) {
        this.owner = owner;
        this.surveyId = surveyId;
        this.duration = duration;
        this.answers = answers;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.submitSurvey(
                surveyId,
                duration,
                answers,
                callback);
    }
}
