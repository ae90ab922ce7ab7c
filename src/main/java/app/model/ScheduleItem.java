package app.model;

/**
 * One 15-minute meeting time slot; id is the slot's start in epoch seconds. enabled slots can be
 * picked, locked ones lie outside the allowed hours, and checked ones are selected. response is
 * the booked meeting the slot falls in, with its size.
 */
public final class ScheduleItem {
    public final int id;
    public boolean enabled = true;
    public boolean locked;
    public boolean highlighted;
    public boolean checked;
    public boolean expanded;
    public int size;
    public model.Meeting response;

    public ScheduleItem(int id) {
        this.id = id;
    }
}
