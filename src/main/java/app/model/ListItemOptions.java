/*
 * Describes one list item's display settings: a type code plus title, tags, sizing and paging
 * values. The short constructor makes a hidden item with subType 0 and no tag list. The full
 * constructor copies every argument, gives a missing tag list an empty one, and pins certain types
 * whatever pinned says.
 */
package app.model;

import java.util.ArrayList;

public final class ListItemOptions {
    /** Set when the event's module list turns the item on. */
    public boolean active;

    public final int type;
    public final int subType;
    public String title;
    public String subtitle;
    public ArrayList<Integer> tagIds;
    public String location;
    public boolean visible;
    public int sortOrder = 0;
    public String link;
    public boolean pinned;
    public int limit;
    public int offset;
    public int width;
    public int height;
    public int padding;
    public int margin;
    public boolean selected;
    public boolean enabled = true;
    public int spacing;
    public int extra;

    /**
     * tagIds stays null with this constructor, unlike the full one, so readers must handle a null
     * list.
     */
    public ListItemOptions(int type) {
        this.type = type;
        this.visible = false;
        this.subType = 0;
    }

    public ListItemOptions(int type, String title, String subtitle, ArrayList<Integer> tagIds, String location, int subType, boolean visible, int sortOrder, String link, boolean pinned, int limit, int offset, int width, int height, int padding, int margin, int spacing, int extra) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.tagIds = tagIds;
        if (this.tagIds == null) {
            this.tagIds = new ArrayList<>();
        }
        this.location = location;
        this.visible = visible;
        this.subType = subType;
        this.sortOrder = sortOrder;
        this.link = link;
        this.pinned = pinned;
        // These eight type codes always end up pinned. For example, type 14 with pinned false
        // still sets pinned true, while type 15 keeps the argument.
        if (type == 14 || type == 19 || type == 23 || type == 26 || type == 33 || type == 25 || type == 13 || type == 34) {
            this.pinned = true;
        }
        this.limit = limit;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.margin = margin;
        this.spacing = spacing;
        this.extra = extra;
    }

}
