package support;

import kotlin.jvm.internal.Intrinsics;

/*
 * The Kotlin runtime's null checks and string join under the names the Java listeners call them by.
 */
public final class Checks {

    private Checks() {
    }

    /** Throws when a parameter that may not be null is null. */
    public static void checkParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Throws when a value that may not be null is null. */
    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Joins the two as strings, a null one as "null". */
    public static String concat(String first, Object second) {
        return Intrinsics.stringPlus(first, second);
    }
}
