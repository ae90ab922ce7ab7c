/*
 * Acts as a dialog button listener. On click it walks the tag list in order and gathers the ids of
 * badges whose earned flag is set. It then shows an in-progress message and sends the ids as the
 * "tags" field of a user update, answered by a UserCallback for the same activity.
 */
package app.handlers;

import android.content.DialogInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.UserManager;
import app.model.Badge;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.UserActivity;

/**
 * Collects the ids of the selected tags and passes them to {@link UserManager}.
 */
public final class TagsSaveListener implements DialogInterface.OnClickListener {
    public final UserActivity activity;
    public final ArrayList tags;

    public TagsSaveListener(UserActivity activity, ArrayList tags) {
        this.activity = activity;
        this.tags = tags;
    }

    public final void onClick(DialogInterface dialog, int which) {
        JSONArray array = new JSONArray();
        UserActivity activity = this.activity;
        ArrayList tags = this.tags;
        int stateNone = UserActivity.STATE_NONE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tags, "$tags");
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            Object obj = tags.get(i);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "tags[i]");
            // Every list element must be a Badge, or the cast throws ClassCastException.
            Badge badge = (Badge) obj;
            // The earned flag marks a selected tag; with none selected, an empty array is sent.
            if (badge.earned) {
                array.put(badge.id);
            }
        }
        activity.showProgress(R.string.in_progress);
        JSONObject jSONObject = new JSONObject();
        try {
            // The array is stored as its string form, so "tags" holds text such as "[3,7]" rather
            // than a nested array.
            jSONObject.put("tags", array.toString());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        new UserManager(activity).updateUser(jSONObject, new UserCallback(activity));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable error) throws E {
        // The cast is unchecked, so the original exception is thrown unchanged; the
        // RuntimeException return type lets callers write throw.
        throw (E) error;
    }
}
