package sorting;

import java.util.Comparator;

import app.model.UserProfile2;

/**
 * Ranking order: most points first, so the first three entries are the places on the podium.
 */
public final class SpeakerRankComparator implements Comparator<UserProfile2> {
    public static final SpeakerRankComparator INSTANCE = new SpeakerRankComparator();

    @Override
    public int compare(UserProfile2 first, UserProfile2 second) {
        return Integer.compare(second.points, first.points);
    }
}
