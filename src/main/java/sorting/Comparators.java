package sorting;

import java.util.Comparator;

import app.model.Article;

public final class Comparators {

    /** Newest news first: descending publishedAt. */
    public static final Comparator<Article> BY_DATE = (first, second) -> Integer.compare(second.publishedAt, first.publishedAt);

    private Comparators() {
    }
}
