/*
 * Reports whether the object's JSON text contains str, case-sensitively; text only labels the
 * non-null check.
 */
package app.handlers;

import org.json.JSONObject;

public final class JsonUtil {
    public static boolean containsText(JSONObject jsonObject, String text, String str) {
        String json = jsonObject.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, text);
        return kotlin.text.StringsKt.contains(json, str, false);
    }
}
