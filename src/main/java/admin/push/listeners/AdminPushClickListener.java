/*
 * Handles a dialog button click in one of two ways, chosen by an integer kind fixed at
 * construction, using two untyped payload objects whose types depend on that kind. With kind 0 it
 * joins the labels of the selected choices in a list into a comma-separated string, shows it in
 * the activity's phoneField and hides detailsCard once anything is selected. Any other kind reads
 * an edit text and passes its contents to a text input dialog's callback.
 */
package admin.push.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

import app.binding.SettingsPanelBinding;
import app.dialog.TextInputDialog2;
import app.model.Choice;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AdminPushClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the group-summary path and any other value is the
     * text-confirm path, so primary and secondary must have the types cast there or onClick throws
     * ClassCastException.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public AdminPushClickListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ArrayList groups = (ArrayList) this.primary;
                AdminPushActivity pushActivity = (AdminPushActivity) this.secondary;
                int i2 = AdminPushActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(groups, "$groups");
                Intrinsics.checkNotNullParameter(pushActivity, "this$0");
                StringBuilder sb = new StringBuilder();
                int size = groups.size();
                int i3 = 0;
                while (i3 < size) {
                    int i4 = i3 + 1;
                    Object obj = groups.get(i3);
                    Intrinsics.checkNotNullExpressionValue(obj, "groups[j]");
                    Choice choice = (Choice) obj;
                    // Each selected label gets a trailing ", " so the separator can be trimmed
                    // once at the end; with A and C selected the builder holds "A, C, ".
                    if (choice.selected) {
                        sb.append(choice.label);
                        sb.append(", ");
                    }
                    i3 = i4;
                }
                SettingsPanelBinding settingsPanelBinding = pushActivity.binding;
                if (settingsPanelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // 8 and 0 are View.GONE and View.VISIBLE, so the card is hidden once at least one
                // group is selected and shown when none are.
                settingsPanelBinding.detailsCard.setVisibility(sb.length() > 0 ? 8 : 0);
                SettingsPanelBinding settingsPanelBinding2 = pushActivity.binding;
                if (settingsPanelBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView textView = settingsPanelBinding2.phoneField;
                String substring = "";
                if (sb.length() > 0) {
                    String str = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(str, "stringBuilder.toString()");
                    // Drops the last two characters, the final ", ", so "A, C, " becomes "A, C";
                    // the length check keeps an empty builder from giving an end index of -2.
                    substring = str.substring(0, sb.length() - 2);
                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                }
                textView.setText(substring);
                return;
            default:
                TextInputDialog2 dialog = (TextInputDialog2) this.primary;
                AppCompatEditText editText = (AppCompatEditText) this.secondary;
                TextInputDialog2.TextInputCallback textInputCallback = dialog.listener;
                if (textInputCallback != null) {
                    try {
                        // Any exception while reading the text, such as a null Editable, falls
                        // back to confirming an empty string; with no listener set nothing is
                        // called.
                        textInputCallback.onTextConfirmed(editText.getText().toString());
                        return;
                    } catch (Exception unused) {
                        dialog.listener.onTextConfirmed("");
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
