/*
 * Validates and submits the user profile form, or, for any kind other than 0, opens the LinkedIn
 * link typed into the form. Submitting hides the keyboard, clears old errors, then checks
 * postalField, emailField, nameField and noteField in that order, stopping at the first failure
 * with an error on that field and focus moved to it. When all pass, every field is copied into a
 * new UserProfile; a first name without a last name, or the reverse, gets a snackbar. Otherwise a
 * sending dialog is shown and UserManager.updateProfile is called. A null binding at any read
 * throws UninitializedPropertyAccessException.
 */
package app.handlers;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import app.account.UserManager;
import app.binding.FormScreenBinding;
import app.listeners.ActivityUtilsKt;
import app.model.UserProfile;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.UserActivity;
import text.StringUtils;

/**
 * One class serves two buttons of UserActivity, and the constructor's kind picks the branch that
 * onClick runs.
 */
public final class UserFormClickListener implements View.OnClickListener {
    /**
     * 0 selects form submission; any other value opens the LinkedIn link.
     */
    public final int kind;
    public final UserActivity activity;

    public UserFormClickListener(UserActivity userActivity, int i) {
        this.kind = i;
        this.activity = userActivity;
    }

    @Override
    public final void onClick(View view) {
        // Used as a flag by two checks: in the submit branch, 1 means the phone is too short; in
        // the link branch, 1 means the typed text needs a prefix.
        int i = 0;
        switch (this.kind) {
            case 0: {
                UserActivity userActivity = this.activity;
                int state = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(userActivity, "this$0");
                // The keyboard is hidden before any check, so it closes even when validation fails
                // or the binding turns out to be null.
                ActivityUtilsKt.hideKeyboard(userActivity);
                // The binding is read fresh from the activity before every use instead of being
                // kept in a local. Each nested null check therefore has its own throwing exit
                // further down.
                FormScreenBinding formScreenBinding = userActivity.binding;
                String bindingName = "binding";
                if (formScreenBinding != null) {
                    // Errors from an earlier attempt are cleared on the four fields that get
                    // validated, so after this pass at most one field shows an error.
                    TextInputLayout findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.postalField);
                    if (findTextInputLayout != null) {
                        findTextInputLayout.setError(null);
                    }
                    formScreenBinding = userActivity.binding;
                    if (formScreenBinding != null) {
                        findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.emailField);
                        if (findTextInputLayout != null) {
                            findTextInputLayout.setError(null);
                        }
                        formScreenBinding = userActivity.binding;
                        if (formScreenBinding != null) {
                            findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.nameField);
                            if (findTextInputLayout != null) {
                                findTextInputLayout.setError(null);
                            }
                            formScreenBinding = userActivity.binding;
                            if (formScreenBinding != null) {
                                findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.noteField);
                                if (findTextInputLayout != null) {
                                    findTextInputLayout.setError(null);
                                }
                                formScreenBinding = userActivity.binding;
                                if (formScreenBinding != null) {
                                    // The phone hint is put back on noteField on every submit,
                                    // right after its error was cleared.
                                    findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.noteField);
                                    if (findTextInputLayout != null) {
                                        findTextInputLayout.setHelperText(userActivity.getString(R.string.help_phone_number));
                                    }
                                    formScreenBinding = userActivity.binding;
                                    if (formScreenBinding != null) {
                                        // postalField, later stored as nick, is the only required
                                        // field. Empty text sets the required error, moves focus
                                        // there and ends the click without sending.
                                        if (TextUtils.isEmpty(AppUtils.getTextOrEmpty(formScreenBinding.postalField))) {
                                            formScreenBinding = userActivity.binding;
                                            if (formScreenBinding != null) {
                                                findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.postalField);
                                                if (findTextInputLayout != null) {
                                                    findTextInputLayout.setError(userActivity.getString(R.string.error_field_required));
                                                }
                                                formScreenBinding = userActivity.binding;
                                                if (formScreenBinding != null) {
                                                    // Returning here leaves every later field unchecked,
                                                    // so the user sees one problem at a time in form
                                                    // order.
                                                    formScreenBinding.postalField.requestFocus();
                                                    return;
                                                }
                                            }
                                            // Exit for a null binding inside the postal check.
                                            // throwUninitializedPropertyAccessException always
                                            // throws, so throw null is never reached.
                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                            throw null;
                                        }
                                        formScreenBinding = userActivity.binding;
                                        if (formScreenBinding != null) {
                                            // Email is optional: an empty field skips validation,
                                            // while a filled one must pass
                                            // StringUtils.isValidEmail.
                                            if (!TextUtils.isEmpty(formScreenBinding.emailField.getText())) {
                                                formScreenBinding = userActivity.binding;
                                                if (formScreenBinding == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                    throw null;
                                                }
                                                // Text that isValidEmail rejects gets the
                                                // invalid-email error and focus, and the profile is
                                                // not sent.
                                                if (!StringUtils.isValidEmail(AppUtils.getTextOrEmpty(formScreenBinding.emailField))) {
                                                    formScreenBinding = userActivity.binding;
                                                    if (formScreenBinding != null) {
                                                        findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.emailField);
                                                        if (findTextInputLayout != null) {
                                                            findTextInputLayout.setError(userActivity.getString(R.string.error_invalid_email));
                                                        }
                                                        formScreenBinding = userActivity.binding;
                                                        if (formScreenBinding != null) {
                                                            formScreenBinding.emailField.requestFocus();
                                                            return;
                                                        }
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                    throw null;
                                                }
                                            }
                                            formScreenBinding = userActivity.binding;
                                            if (formScreenBinding != null) {
                                                // Used in place of a null getText() result, so the
                                                // length tests below see 0 instead of failing.
                                                String emptyText = "";
                                                // nameField holds the bio. It may be left empty, but
                                                // once filled it must have at least 20 characters.
                                                if (!TextUtils.isEmpty(formScreenBinding.nameField.getText())) {
                                                    formScreenBinding = userActivity.binding;
                                                    if (formScreenBinding == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                        throw null;
                                                    }
                                                    CharSequence text = formScreenBinding.nameField.getText();
                                                    if (text == null) {
                                                        text = emptyText;
                                                    }
                                                    // A bio of 19 characters is rejected with the bio
                                                    // alert and 20 passes. An empty bio never reaches
                                                    // this test because the emptiness check above skips
                                                    // it.
                                                    if (text.length() < 20) {
                                                        formScreenBinding = userActivity.binding;
                                                        if (formScreenBinding != null) {
                                                            findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.nameField);
                                                            if (findTextInputLayout != null) {
                                                                // Only the bio gets an error here; the email and
                                                                // postal errors stay cleared because those checks
                                                                // already passed.
                                                                findTextInputLayout.setError(userActivity.getString(R.string.alert_bio));
                                                            }
                                                            formScreenBinding = userActivity.binding;
                                                            if (formScreenBinding != null) {
                                                                formScreenBinding.nameField.requestFocus();
                                                                return;
                                                            }
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                        throw null;
                                                    }
                                                }
                                                formScreenBinding = userActivity.binding;
                                                if (formScreenBinding != null) {
                                                    CharSequence text = formScreenBinding.noteField.getText();
                                                    if (text == null) {
                                                        text = emptyText;
                                                    }
                                                    // A non-empty phone must contain "+": "48123456789"
                                                    // fails with the country-code alert, while
                                                    // "+48123456789" passes this step.
                                                    if (text.length() > 0) {
                                                        formScreenBinding = userActivity.binding;
                                                        if (formScreenBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                            throw null;
                                                        }
                                                        // getTextOrEmpty is used for the text itself; the
                                                        // null-safe read above only decided whether any
                                                        // phone was entered.
                                                        if (!kotlin.text.StringsKt.contains(AppUtils.getTextOrEmpty(formScreenBinding.noteField), "+", false)) {
                                                            formScreenBinding = userActivity.binding;
                                                            if (formScreenBinding != null) {
                                                                findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.noteField);
                                                                if (findTextInputLayout != null) {
                                                                    findTextInputLayout.setError(userActivity.getString(R.string.alert_wrong_phone_code));
                                                                }
                                                                formScreenBinding = userActivity.binding;
                                                                if (formScreenBinding != null) {
                                                                    formScreenBinding.noteField.requestFocus();
                                                                    return;
                                                                }
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                            throw null;
                                                        }
                                                    }
                                                    formScreenBinding = userActivity.binding;
                                                    if (formScreenBinding != null) {
                                                        text = formScreenBinding.noteField.getText();
                                                        // A null text counts as length 0, which falls
                                                        // outside the rejected range.
                                                        int length = text == null ? 0 : text.length();
                                                        // Lengths 1 to 8 count as too short. 0 means no
                                                        // phone and passes, and 9 or more passes. For
                                                        // example, "+4812345" has 8 characters and is
                                                        // rejected even though it contains "+".
                                                        if (1 <= length && length < 9) {
                                                            i = 1;
                                                        }
                                                        if (i != 0) {
                                                            formScreenBinding = userActivity.binding;
                                                            if (formScreenBinding != null) {
                                                                findTextInputLayout = AppUtils.findTextInputLayout(formScreenBinding.noteField);
                                                                if (findTextInputLayout != null) {
                                                                    // This error only shows for a phone that already has
                                                                    // a "+", since a phone without one stopped at the
                                                                    // check above.
                                                                    findTextInputLayout.setError(userActivity.getString(R.string.alert_wrong_phone));
                                                                }
                                                                formScreenBinding = userActivity.binding;
                                                                if (formScreenBinding != null) {
                                                                    formScreenBinding.noteField.requestFocus();
                                                                    return;
                                                                }
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                            throw null;
                                                        }
                                                        // The profile is built only after every field check
                                                        // passed. Its values are copied from the binding one
                                                        // field at a time, with no trimming apart from what
                                                        // getTextOrEmpty does.
                                                        UserProfile userProfile = new UserProfile();
                                                        formScreenBinding = userActivity.binding;
                                                        if (formScreenBinding != null) {
                                                            // Field mapping: postalField goes to nick,
                                                            // apartmentField to firstName, searchField to
                                                            // lastName, emailField to email, titleField to
                                                            // title, surnameField to company, nameField to bio
                                                            // and noteField to contactPhone.
                                                            userProfile.nick = AppUtils.getTextOrEmpty(formScreenBinding.postalField);
                                                            formScreenBinding = userActivity.binding;
                                                            if (formScreenBinding != null) {
                                                                // The names are read before the pairing rule below,
                                                                // because that rule tests the profile's values, not
                                                                // the fields.
                                                                userProfile.firstName = AppUtils.getTextOrEmpty(formScreenBinding.apartmentField);
                                                                formScreenBinding = userActivity.binding;
                                                                if (formScreenBinding != null) {
                                                                    userProfile.lastName = AppUtils.getTextOrEmpty(formScreenBinding.searchField);
                                                                    formScreenBinding = userActivity.binding;
                                                                    if (formScreenBinding != null) {
                                                                        userProfile.email = AppUtils.getTextOrEmpty(formScreenBinding.emailField);
                                                                        // The form's e-mail is the contact address the profile update sends.
                                                                        userProfile.contactEmail = userProfile.email;
                                                                        formScreenBinding = userActivity.binding;
                                                                        if (formScreenBinding != null) {
                                                                            // title and company have no checks of their own and
                                                                            // may be empty.
                                                                            userProfile.title = AppUtils.getTextOrEmpty(formScreenBinding.titleField);
                                                                            formScreenBinding = userActivity.binding;
                                                                            if (formScreenBinding != null) {
                                                                                userProfile.company = AppUtils.getTextOrEmpty(formScreenBinding.surnameField);
                                                                                formScreenBinding = userActivity.binding;
                                                                                if (formScreenBinding != null) {
                                                                                    userProfile.bio = AppUtils.getTextOrEmpty(formScreenBinding.nameField);
                                                                                    formScreenBinding = userActivity.binding;
                                                                                    if (formScreenBinding != null) {
                                                                                        // The phone has already passed the "+" and length
                                                                                        // rules by the time it is stored, or it is empty.
                                                                                        userProfile.contactPhone = AppUtils.getTextOrEmpty(formScreenBinding.noteField);
                                                                                        // First and last name must both be filled or both be
                                                                                        // empty. A first name with an empty surname, or the
                                                                                        // reverse, gets a snackbar built from the two prompt
                                                                                        // labels, and nothing is sent.
                                                                                        if (!TextUtils.isEmpty(userProfile.firstName) && TextUtils.isEmpty(userProfile.lastName) || (!TextUtils.isEmpty(userProfile.lastName) && TextUtils.isEmpty(userProfile.firstName))) {
                                                                                            String name = userActivity.getString(R.string.prompt_name);
                                                                                            Intrinsics.checkNotNullExpressionValue(name, "getString(R.string.prompt_name)");
                                                                                            String lastName = userActivity.getString(R.string.prompt_surname);
                                                                                            Intrinsics.checkNotNullExpressionValue(lastName, "getString(R.string.prompt_surname)");
                                                                                            String message = userActivity.getString(R.string.error_firstname_lastname, name, lastName);
                                                                                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error…lastname, name, lastName)");
                                                                                            // No field error is set and focus is not moved for
                                                                                            // this rule; the message is shown over the content
                                                                                            // instead.
                                                                                            ActivityUtilsKt.showSnackbarOnContent(userActivity, message);
                                                                                            return;
                                                                                        }
                                                                                        formScreenBinding = userActivity.binding;
                                                                                        if (formScreenBinding != null) {
                                                                                            // Social links are stored exactly as typed:
                                                                                            // cityField, descriptionField, houseField,
                                                                                            // timeField, streetField, dateField and phoneField
                                                                                            // fill the Facebook, Twitter, LinkedIn, YouTube,
                                                                                            // Instagram, Xing and Endomondo slots. The prefixing
                                                                                            // done by the link buttons is not applied here.
                                                                                            userProfile.socialFacebook = AppUtils.getTextOrEmpty(formScreenBinding.cityField);
                                                                                            formScreenBinding = userActivity.binding;
                                                                                            if (formScreenBinding != null) {
                                                                                                userProfile.socialTwitter = AppUtils.getTextOrEmpty(formScreenBinding.descriptionField);
                                                                                                formScreenBinding = userActivity.binding;
                                                                                                if (formScreenBinding != null) {
                                                                                                    userProfile.socialLinkedin = AppUtils.getTextOrEmpty(formScreenBinding.houseField);
                                                                                                    formScreenBinding = userActivity.binding;
                                                                                                    if (formScreenBinding != null) {
                                                                                                        // timeField, streetField and dateField hold link
                                                                                                        // text here, whatever their names suggest; the
                                                                                                        // mapping above is the one this code relies on.
                                                                                                        userProfile.socialYouTube = AppUtils.getTextOrEmpty(formScreenBinding.timeField);
                                                                                                        formScreenBinding = userActivity.binding;
                                                                                                        if (formScreenBinding != null) {
                                                                                                            userProfile.socialInstagram = AppUtils.getTextOrEmpty(formScreenBinding.streetField);
                                                                                                            formScreenBinding = userActivity.binding;
                                                                                                            if (formScreenBinding != null) {
                                                                                                                userProfile.socialXing = AppUtils.getTextOrEmpty(formScreenBinding.dateField);
                                                                                                                formScreenBinding = userActivity.binding;
                                                                                                                if (formScreenBinding != null) {
                                                                                                                    // This is the last binding read. Everything after it
                                                                                                                    // uses only the profile and the activity's avatar
                                                                                                                    // state.
                                                                                                                    userProfile.socialEndomondo = AppUtils.getTextOrEmpty(formScreenBinding.phoneField);
                                                                                                                    // The sending dialog is shown before the request
                                                                                                                    // starts. NickChangeCallback is built with the same
                                                                                                                    // UserManager that performs the update.
                                                                                                                    userActivity.showDialogById(R.string.sending);
                                                                                                                    UserManager userManager = new UserManager(userActivity);
                                                                                                                    NickChangeCallback nickChangeCallback = new NickChangeCallback(userManager, userActivity);
                                                                                                                    File file;
                                                                                                                    // A non-null avatarPath makes that file the upload.
                                                                                                                    // Otherwise null is passed, and avatarCleared tells
                                                                                                                    // updateProfile whether the avatar was removed.
                                                                                                                    if (userActivity.avatarPath != null) {
                                                                                                                        String path = userActivity.avatarPath;
                                                                                                                        Intrinsics.checkNotNull(path);
                                                                                                                        file = new File(path);
                                                                                                                    } else {
                                                                                                                        file = null;
                                                                                                                    }
                                                                                                                    boolean avatarCleared = userActivity.avatarCleared;
                                                                                                                    // The final false is passed through unchanged to
                                                                                                                    // updateProfile. The method returns right after
                                                                                                                    // starting the update; the result reaches
                                                                                                                    // NickChangeCallback.
                                                                                                                    userManager.updateProfile(nickChangeCallback, userProfile, file, avatarCleared, false);
                                                                                                                    return;
                                                                                                                }
                                                                                                                // Each throw in this ladder closes one of the nested
                                                                                                                // binding checks above, innermost first. All of them
                                                                                                                // mean the binding was null at that read.
                                                                                                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                                                throw null;
                                                                                                            }
                                                                                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                                            throw null;
                                                                                                        }
                                                                                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                                        throw null;
                                                                                                    }
                                                                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                                    throw null;
                                                                                                }
                                                                                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                                throw null;
                                                                                            }
                                                                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                            throw null;
                                                                                        }
                                                                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                        throw null;
                                                                                    }
                                                                                    // All exits from here down belong to the checks made
                                                                                    // before the profile was built, so no request was
                                                                                    // started when they throw.
                                                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                    throw null;
                                                                                }
                                                                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                                throw null;
                                                                            }
                                                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                            throw null;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                    throw null;
                                                }
                                                // These deeper exits mean the binding was null
                                                // during validation, after the earlier field errors
                                                // had already been cleared.
                                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                    throw null;
                }
                // Outermost exit: the binding was null before any field was touched, though the
                // keyboard had already been hidden.
                Intrinsics.throwUninitializedPropertyAccessException(bindingName);
                throw null;
            }
            // The link branch reads houseField, the same field the submit branch stores as
            // socialLinkedin.
            default: {
                UserActivity userActivity = this.activity;
                int state = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(userActivity, "this$0");
                FormScreenBinding formScreenBinding = userActivity.binding;
                if (formScreenBinding != null) {
                    // An empty field yields an empty string here, which then gets the bare profile
                    // base address.
                    String link = AppUtils.getTextOrEmpty(formScreenBinding.houseField);
                    // The prefix is added only when the text has neither "http" nor "linkedin",
                    // and the test is case-sensitive. "jan-k" opens as the base address plus
                    // "jan-k", while "linkedin.com/in/jan-k" opens unchanged.
                    if (!kotlin.text.StringsKt.contains(link, "http", false) && !kotlin.text.StringsKt.contains(link, "linkedin", false)) {
                        i = 1;
                    }
                    if (i != 0) {
                        link = Intrinsics.stringPlus("https://www.linkedin.com/in/", link);
                    }
                    ActivityUtilsKt.openLink(userActivity, link);
                    return;
                }
                // Reached only when the binding is null. The call always throws, so the throw null
                // after it never runs.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
