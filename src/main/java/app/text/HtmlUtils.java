package app.text;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * HTML text from the server (descriptions, bios, labels, push bodies) turned into styled text.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * Legacy-mode HTML parsing. A null text gives an empty result. Images get no drawable, so an
     * img tag shows as the object-replacement mark whatever maxWidth is.
     */
    public static SpannableString fromHtml(String text) {
        return fromHtml(text, null);
    }

    public static SpannableString fromHtml(String text, Integer maxWidth) {
        if (text == null) {
            return new SpannableString("");
        }
        Spanned spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        return new SpannableString(spanned);
    }

    /**
     * Stored titles keep HTML entities ("&amp;"); this gives the plain text. Null stays null.
     */
    public static String decode(String text) {
        return text == null ? null : fromHtml(text).toString();
    }
}
