/*
 * Handles a dialog button click in one of two ways, chosen by an integer kind, each reading two
 * untyped payloads of the matching types. Kind 0 walks a list of notification tags, mirrors each
 * tag's selection into the activity's shared tags map, toggles previewCard and shows the selected
 * names as a comma-separated list in noteField. Any other kind parses a number dialog's edit text
 * and passes the integer to that dialog's callback.
 */
package admin.push.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

import app.binding.SettingsPanelBinding;
import app.dialog.NumberInputDialog;
import app.model.NotificationTag;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AdminPushSelectListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the tag path; for any other value the payloads must be a NumberInputDialog and an
     * AppCompatEditText, or the casts in onClick throw.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public AdminPushSelectListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int value) {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = (ArrayList) this.primary;
                AdminPushActivity adminPushActivity = (AdminPushActivity) this.secondary;
                int i1 = AdminPushActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(arrayList, "$groups");
                Intrinsics.checkNotNullParameter(adminPushActivity, "this$0");
                StringBuilder sb = new StringBuilder();
                int size = arrayList.size();
                int value2 = 0;
                while (value2 < size) {
                    int i = value2 + 1;
                    NotificationTag notificationTag = (NotificationTag) arrayList.get(value2);
                    if (notificationTag.selected) {
                        sb.append(notificationTag.name);
                        sb.append(", ");
                        // The tag id is both key and value, so the map works as a set of chosen
                        // ids: putting an id already present keeps one entry, and removing an
                        // absent id changes nothing.
                        adminPushActivity.tags.put(notificationTag.id, notificationTag.id);
                    } else {
                        adminPushActivity.tags.remove(notificationTag.id);
                    }
                    SettingsPanelBinding settingsPanelBinding = adminPushActivity.binding;
                    if (settingsPanelBinding != null) {
                        // Visibility is recomputed on each pass from the map as updated so far, so
                        // the state after the last tag decides it: GONE (8) while any id is in the
                        // map, VISIBLE (0) when it is empty.
                        settingsPanelBinding.previewCard.setVisibility(!adminPushActivity.tags.isEmpty() ? 8 : 0);
                        value2 = i;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                SettingsPanelBinding settingsPanelBinding2 = adminPushActivity.binding;
                if (settingsPanelBinding2 != null) {
                    TextView textView = settingsPanelBinding2.noteField;
                    String substring;
                    if (sb.length() > 0) {
                        String str = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(str, "stringBuilder.toString()");
                        // Cuts the trailing ", " after the last selected name; for example,
                        // "Alpha, Beta, " becomes "Alpha, Beta".
                        substring = str.substring(0, sb.length() - 2);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    } else {
                        substring = "";
                    }
                    textView.setText(substring);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                NumberInputDialog numberInputDialog = (NumberInputDialog) this.primary;
                TextView textView2 = (AppCompatEditText) this.secondary;
                NumberInputDialog.NumberSelectionCallback numberSelectionCallback = numberInputDialog.listener;
                if (numberSelectionCallback != null) {
                    try {
                        // Empty, non-numeric or out-of-int-range input makes parseInt throw, and
                        // the callback then receives 0 instead.
                        numberSelectionCallback.onValueSelected(Integer.parseInt(textView2.getText().toString()));
                    } catch (Exception e) {
                        numberInputDialog.listener.onValueSelected(0);
                    }
                    return;
                }
                return;
        }
    }
}
