package app.model;

/**
 * One answer's line in a question's result chart, as Gson maps it: the answer's name, the value
 * shown beside it, the bar's progress and the bar's colour, with or without a leading "#".
 */
public final class SurveyStat {
    public String name;
    public String value;
    public int progress;
    public String color;
}
