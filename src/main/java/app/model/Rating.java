/*
 * Serializable rating entry holding position, grid, priority, rank, score, vote count, comment and
 * status.
 */
package app.model;

import java.io.Serializable;

public final class Rating implements Serializable {
    public int position;
    public int grid;
    public int priority;
    public String status;
    public int id;
    public String name;
    public int rank;
    public int score;
    public int votes;
    public String comment;
}
