package app.model;

/**
 * Plain data holder and not Serializable, unlike Chapter.
 */
public final class Question {
    public int questionId;
    public String text;
    public String explanation;
    public int answerIndex;
    public int points;
}
