/*
 * Serializable chapter record with scoring limits, lock state and a question list that getAnswers
 * exposes again.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Chapter implements Serializable {
    public int surveyId;
    public int id;
    public String name;
    public String code;

    public int sortOrder;

    public int minScore;
    public int maxScore;
    public int timeLimit;

    public String hint;
    public int status;
    public int points;
    public int attempts;

    public boolean isLocked;

    public int lessonCount;

    public ArrayList<Question> questions;

    /** Same as questions: the answers offered for this survey question. */
    public ArrayList<Question> getAnswers() {
        // Returns the field itself, not a copy, so edits to the list change this chapter; it is
        // null until questions is set.
        return questions;
    }
}
