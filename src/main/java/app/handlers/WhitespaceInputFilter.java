/*
 * One shared instance filters edits. It scans the inserted range for a whitespace character and,
 * if none is found, returns null so the edit is kept as typed.
 */
package app.handlers;

import android.text.InputFilter;
import android.text.Spanned;

import pl.elnobex.mkonferencja.activities.UserActivity;

/**
 * Drops the whitespace characters of the entered text.
 */
public final class WhitespaceInputFilter implements InputFilter {
    public static final WhitespaceInputFilter instance;

    static {
        instance = new WhitespaceInputFilter();
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        String str;
        int stateNone = UserActivity.STATE_NONE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "source");
        int i5 = i;
        while (i5 < i2) {
            if (!Character.isWhitespace(charSequence.charAt(i5))) {
                i5++;
            } else {
                // From the first whitespace character on, the result is the source text before it
                // plus the rest of the source with all whitespace removed; e.g. source "a b c"
                // over 0..5 gives "a" + "bc" = "abc".
                String substring = charSequence.toString().substring(0, i5);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                String charSequence2 = charSequence.toString();
                String substring2 = charSequence2.substring(i5 + 1).replaceAll("\\p{javaWhitespace}", "");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
                str = kotlin.jvm.internal.Intrinsics.stringPlus(substring, substring2);
                return str;
            }
        }
        // Null tells the framework to accept the source unchanged.
        str = null;
        return str;
    }
}
