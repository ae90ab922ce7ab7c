/*
 * Plain, non-serializable notice record: name, body, date string, position, count, colours and
 * status.
 */
package app.model;

public final class Notice {
    public int id;
    public String name;
    public int position;
    public String body;
    public String date;
    public boolean filter;
    public int count;
    public String color;
    public String textColor;
    public String status;
}
