/*
 * Sends a push notification, built from values captured when the listener is created, once the
 * confirmation button is clicked. On click it closes the confirmation dialog and shows a progress
 * dialog with the sending text. It then passes title, message, send type, group ids and tags to
 * ArticleApi.sendNotification, with a PushFormResetCallback for the activity as the callback.
 */
package admin.push.listeners;

import android.content.DialogInterface;

import org.json.JSONArray;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import pl.elnobex.mkonferencja.manager.ArticleApi;
import kotlin.jvm.internal.Intrinsics;

public final class SendPushListener implements DialogInterface.OnClickListener {
    public final AdminPushActivity activity;
    /**
     * groupIds and tags must be non-null: onClick checks them and throws before anything is sent.
     */
    public final JSONArray groupIds;
    public final String message;
    public final int sendType;
    public final JSONArray tags;
    public final String title;

    public SendPushListener(AdminPushActivity adminPushActivity, String str, String str2, int i, JSONArray jSONArray, JSONArray jSONArray2) {
        this.activity = adminPushActivity;
        this.title = str;
        this.message = str2;
        this.sendType = i;
        this.groupIds = jSONArray;
        this.tags = jSONArray2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        AdminPushActivity pushActivity = this.activity;
        String title = this.title;
        String message = this.message;
        int i = this.sendType;
        JSONArray groupIds = this.groupIds;
        JSONArray tags = this.tags;
        int i2 = AdminPushActivity.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(pushActivity, "this$0");
        Intrinsics.checkNotNullParameter(groupIds, "$groupIds");
        Intrinsics.checkNotNullParameter(tags, "$tags");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Closing the confirmation first leaves only the progress dialog on screen while the
        // request runs.
        dialog.cancel();
        String string = pushActivity.getString(R.string.sending);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.sending)");
        pushActivity.showDialog(string);
        new ArticleApi(pushActivity).sendNotification(title, message, true, i, groupIds, tags, new PushFormResetCallback(pushActivity));
    }
}
