/*
 * Routes a click by kind to one of two unrelated actions. The owner activity and the two untyped
 * arguments are cast in onClick to whatever that kind expects, so a kind paired with the wrong
 * arguments fails with ClassCastException on click. In the PIN flow the BooleanRef chooses between
 * checking a PIN and setting one, and the prefs are read and written under the keys "pin" and
 * "salt". A stored PIN is the SHA-256 hex of the entered text with the salt appended, and both
 * branches build it in that same order. Only a passed check or a newly stored PIN reaches the
 * shared tail, which marks the lock screen finishable, clears the app's came-from-background flag
 * and finishes; every failure returns early and keeps the screen open.
 */
package app.handlers;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;
import java.util.UUID;

import app.binding.DualModeFormBinding;
import app.listeners.ActivityUtilsKt;
import app.model.AgendaAttachment;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.LockScreenActivity;
import pl.elnobex.mkonferencja.manager.EncryptedPrefs;
import app.util.AppUtils;

/**
 * Kind 0 opens an agenda attachment. Any other kind checks the entered PIN on the lock screen,
 * or stores a new salted PIN hash when no PIN is set yet, and then closes the lock screen.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    /**
     * 0 takes the attachment path; every other value takes the PIN path.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity owner;
    /**
     * Attachment for kind 0, the pin-check flag otherwise.
     */
    public final Object arg1;
    /**
     * Image button for kind 0, the encrypted prefs otherwise.
     */
    public final Object arg2;

    public ButtonClickHandler(androidx.appcompat.app.AppCompatActivity owner, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AgendaDetailActivity activity = (AgendaDetailActivity)owner;
                AgendaAttachment attachment = (AgendaAttachment) arg1;
                ImageButton button = (ImageButton) arg2;
                AgendaDetailActivity.Companion companion = AgendaDetailActivity.Companion;
                // Each check throws NullPointerException if its value is null, before anything
                // reaches the activity.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(attachment, "material");
                activity.onAttachmentClick(attachment, button);
                break;
            }
            default: {
                // Other kinds: owner is the lock screen and arg2 holds the "pin" and "salt"
                // entries. When pinCheck.element is true the entered PIN is verified; otherwise a new
                // PIN is set.
                LockScreenActivity activity2 = (LockScreenActivity)owner;
                kotlin.jvm.internal.Ref.BooleanRef pinCheck = (kotlin.jvm.internal.Ref.BooleanRef) arg1;
                EncryptedPrefs prefs = (EncryptedPrefs) arg2;
                int defaultInt = LockScreenActivity.DEFAULT_INT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinCheck, "$checkPin");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(prefs, "$sharedPreferences");
                // Runs on every outcome, before any validation.
                ActivityUtilsKt.hideKeyboard(activity2);
                DualModeFormBinding binding = activity2.binding;
                // A binding that was never set throws UninitializedPropertyAccessException here;
                // the same guard repeats before every later binding read.
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((TextInputLayout) binding.inputLayout).setError(null);
                if (pinCheck.element) {
                    String pin = prefs.getString("pin", "");
                    String salt = prefs.getString("salt", "");
                    DualModeFormBinding binding2 = activity2.binding;
                    if (binding2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Hashes the entered text followed by the stored salt and compares the result
                    // with the stored hash; e.g. entry "1234" with salt s gives sha256Hex("1234" +
                    // s). A mismatch shows a snackbar and returns without finishing.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(pin, text.StringUtils.sha256Hex(kotlin.jvm.internal.Intrinsics.stringPlus(AppUtils.getTextOrEmpty(binding2.inputField), salt)))) {
                        String message = activity2.getString(R.string.error_incorrect_pin);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error_incorrect_pin)");
                        ActivityUtilsKt.showSnackbar(activity2, message);
                        return;
                    }
                } else {
                    DualModeFormBinding binding2 = activity2.binding;
                    if (binding2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Rejects entries shorter than four characters: "123" shows the too-short
                    // error, while "1234" passes on.
                    if (AppUtils.getTextOrEmpty(binding2.inputField).length() < 4) {
                        DualModeFormBinding binding3 = activity2.binding;
                        if (binding3 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextInputLayout) binding3.inputLayout).setError(activity2.getString(R.string.error_pin_to_short));
                        return;
                    }
                    DualModeFormBinding binding3 = activity2.binding;
                    if (binding3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String pin = AppUtils.getTextOrEmpty(binding3.inputField);
                    DualModeFormBinding binding4 = activity2.binding;
                    if (binding4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The confirmation field must match exactly; otherwise the mismatch error is
                    // set on the main input layout and nothing is stored.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(pin, AppUtils.getTextOrEmpty((TextInputEditText) binding4.secondaryField))) {
                        DualModeFormBinding binding5 = activity2.binding;
                        if (binding5 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextInputLayout) binding5.inputLayout).setError(activity2.getString(R.string.error_pin_wrong));
                        return;
                    }
                    // A new random salt is made each time a PIN is set, so setting the same PIN
                    // twice stores different hashes.
                    String salt = UUID.randomUUID().toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(salt, "randomUUID().toString()");
                    prefs.putString("salt", salt);
                    DualModeFormBinding binding5 = activity2.binding;
                    if (binding5 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Uses the same text-then-salt order as the check branch, so a later check
                    // reproduces this hash.
                    prefs.putString("pin", text.StringUtils.sha256Hex(kotlin.jvm.internal.Intrinsics.stringPlus(AppUtils.getTextOrEmpty(binding5.inputField), salt)));
                }
                // Reached only after a successful check or a newly stored PIN.
                activity2.finishAllowed = true;
                Objects.requireNonNull(MKApp.Companion);
                MKApp app = MKApp.instance;
                // Throws if the application instance has not been set.
                kotlin.jvm.internal.Intrinsics.checkNotNull(app);
                app.cameFromBackground = false;
                activity2.finish();
                break;
            }
        }
    }
}
