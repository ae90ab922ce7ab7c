package pl.elnobex.mkonferencja.model;

import java.util.List;

import app.model.SurveyStat;

/**
 * A question's chart results, as Gson maps them: one stat per answer.
 */
public final class SurveyResultsResponse {
    public List<SurveyStat> stats;
}
