package sorting;

import java.util.Comparator;

import app.model.Reward;

/**
 * Orders a session's audience questions by their vote count, fewest first; the question list is
 * reversed after sorting, so the most voted question comes first.
 */
public final class MenuOrderComparator implements Comparator<Reward> {
    public static final MenuOrderComparator INSTANCE = new MenuOrderComparator();

    @Override
    public int compare(Reward first, Reward second) {
        return Integer.compare(first.count, second.count);
    }
}
