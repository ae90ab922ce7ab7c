package ordering;

import java.util.Comparator;

import app.model.ListItemOptions;

/**
 * Orders drawer menu items by the module's "position" from the configuration, lowest first. The
 * position is the sixth constructor argument of ListItemOptions, kept in subType.
 */
public final class MenuOrderComparator implements Comparator<ListItemOptions> {

    @Override
    public int compare(ListItemOptions first, ListItemOptions second) {
        return Integer.compare(first.subType, second.subType);
    }
}
