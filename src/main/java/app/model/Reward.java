package app.model;

/**
 * Plain data holder; fields stay zero or null until assigned.
 */
public final class Reward {
    public int id;
    public String title;
    public String description;
    public int points;
    public int count;
    public int level;

    /** Same as points: the question's vote count. */
    public int getScore() {
        return points;
    }
}
