package app.model;

import java.io.Serializable;

/**
 * Plain data holder, Serializable like the Chapter that holds it.
 */
public final class Question implements Serializable {
    public int questionId;
    public String text;
    public String explanation;
    public int answerIndex;
    public int points;
}
