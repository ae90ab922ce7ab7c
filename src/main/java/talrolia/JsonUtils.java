package talrolia;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of server JSON, emptiness checks, and the short messages shown after calls.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The string under key, or null when the object is null, the key is absent or holds JSON null.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * Like getString, but "" instead of null.
     */
    public static String optString(JSONObject json, String key) {
        String value = getString(json, key);
        return value == null ? "" : value;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /** True when one of the array's entries, read as a string, equals value. */
    public static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) return true;
        }
        return false;
    }

    public static boolean isEmpty(JSONObject object) {
        return object == null || object.length() == 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * A short snackbar on the view with the given background colour; nothing without a view.
     */
    public static void showSnackbar(View view, String text, int color) {
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, text == null ? "" : text, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(color);
        snackbar.setTextColor(Color.WHITE);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(5);
        }
        snackbar.show();
    }

    public static void showToast(Context context, int textId) {
        if (context != null) {
            Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
        }
    }
}
