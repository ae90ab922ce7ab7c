/*
 * Serializable course record with int-coded settings, scoring and progress counters, and its
 * chapters, which getQuestions and setQuestions read and replace.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Course implements Serializable {
    public int published;
    public int agendaItemId;
    public String agendaItemTitle;
    public String tag;
    public int inList;
    public int shuffleQuestions;
    public int shuffleAnswers;
    //필드변수(Fields)
    public int id;
    public int courseId;
    public String name;
    public String description;
    public String label;
    public String coverUrl;
    public String subject;
    public String grade;

    public int level;
    public int rank;
    public int count;
    public int progress;

    public int credits;
    public int lessonCount;
    public int lessonOrder;
    public int durationSec;
    public int passScore;
    public int maxAttempts;

    public ArrayList<Chapter> chapters;

    /** The survey's questions, the same list as chapters. */
    public ArrayList<Chapter> getQuestions() {
        return chapters;
    }

    public void setQuestions(ArrayList<Chapter> questions) {
        // Stores the given list reference, not a copy, so later changes by the caller show through
        // getQuestions; passing null clears chapters.
        chapters = questions;
    }
}
