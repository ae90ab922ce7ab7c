package app.fragments;

import android.text.InputFilter;
import android.text.Spanned;

public final /* synthetic */ class WhitespaceInputFilter implements InputFilter {
    public static final /* synthetic */ WhitespaceInputFilter INSTANCE = new WhitespaceInputFilter();

    public /* synthetic */ WhitespaceInputFilter() {
    }

    // Drops the whitespace characters of the inserted text; null keeps the input as is
    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        RegisterFragment2.Companion companion = RegisterFragment2.Companion;
        String str = null;
        // Scans only the inserted range start..end, never the existing text in dest.
        while (true) {
            if (start >= end) {
                // -1 marks that no whitespace was found in the inserted range.
                start = -1;
                break;
            }
            if (Character.isWhitespace(source.charAt(start))) {
                break;
            }
            start++;
        }
        if (start != -1) {
            String substring = source.toString().substring(0, start);
            String substring2 = source.toString().substring(start + 1).replaceAll("\\p{javaWhitespace}", "");
            // Every whitespace character is dropped, so inserting "a b c" yields "abc".
            str = substring + substring2;
        }
        return str;
    }
}
