package model;

import java.util.List;

/**
 * The survey results response, as Gson maps it: the surveys the user may see results of.
 */
public final class SurveyList {
    private List<Survey> surveys;

    public List<Survey> getSurveys() {
        return surveys;
    }
}
