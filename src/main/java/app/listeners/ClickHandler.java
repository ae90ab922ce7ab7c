/*
 * Routes one click to one of twenty screen behaviours, chosen by an integer action paired with a
 * target object when the handler is built. On each click, onClick casts the stored target to the
 * type that action expects and then works through that object's fields and methods: binding views,
 * callback function values, launchers and managers. The cases fall into three kinds: some navigate
 * by starting an activity and applying a slide animation, some invoke a Kotlin callback held by
 * the target, and some validate form fields before sending an asynchronous okhttp request whose
 * response goes to a handler-and-callback pair. Request URLs and group identifiers come from the
 * shared MKApp.instance session manager and ConferenceGroupManager. The action and target must be
 * paired correctly, because the cast happens only at click time.
 */
package app.listeners;

import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.LifecycleOwnerKt;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.account.ProfileResponseHandler;
import app.account.SimpleResponseHandler;
import app.account.UserManager;
import app.adapters.TagListAdapter;
import app.adapters.WeatherAdapter;
import admin.push.listeners.AdminPushClickListener;
import pl.mkonferencja.optometria.databinding.ActivityLoginBinding;
import pl.mkonferencja.optometria.databinding.BusinessCardBinding;
import pl.mkonferencja.optometria.databinding.ChatBinding;
import pl.mkonferencja.optometria.databinding.MeetingPreviewBinding;
import pl.mkonferencja.optometria.databinding.FragmentRegisterBinding;
import app.callbacks.CacheConstants;
import androidx.core.app.ActivityOptionsCompat;
import app.dialog.ForcePasswordChangeDialog;
import app.dialog.NotificationSheet;
import app.dialog.SimpleListDialog;
import app.fragments.AboutFragment;
import app.fragments.BusinessCardFragment;
import app.fragments.ChatFragment;
import app.fragments.RegisterFragment2;
import app.fragments.RegistrationCallback;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.handlers.LoginResendEmailCallback;
import app.handlers.ProfileCallback;
import app.nav.AppHelpers;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import kotlin.jvm.internal.Intrinsics;
import util.KeyboardUtils;
import talrolia.PhotoVideoPicker;
import app.model.ActivityItem;
import app.model.Choice;
import app.model.Event;
import app.model.UserProfile;
import app.meeting2.SaveTimeSlotsCoroutine;
import kotlin.Unit;
import app.util.AppUtils;
import text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity;
import pl.elnobex.mkonferencja.activities.BusinessCardActivity;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.ProductDetailActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager;
import pl.elnobex.mkonferencja.meeting.MeetingActivity;
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity;
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity;

/**
 * Holds no state beyond its two final fields, so one instance can be attached to a view and reused
 * for every click on it. Nothing checks the pairing when the handler is built; a wrong target type
 * surfaces as a ClassCastException on the first click.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Only values 0 to 19 have their own case. Any other value, including negatives, falls into
     * the default branch, which treats the target as a MeetingTimeSlotsActivity.
     */
    public final int action;
    /**
     * The object the selected case acts on: an activity, fragment, dialog, adapter or Function0,
     * depending on the action. Most cases also pass it to checkNotNullParameter, so a null target
     * fails at click time rather than later inside the screen.
     */
    public final Object target;

    /**
     * Each case returns right after its work, so at most one behaviour runs per click. The clicked
     * view is read only by the tag-list case (7), the day-row case (8) and the meeting case (18).
     */
    @Override
    public void onClick(View view) {
        int action = this.action;
        // the action id selects which screen's click handling runs on the target
        switch (action) {
            // The target is a no-argument Kotlin function. Its return value is discarded, so any
            // callback of that shape can be wired to a view this way.
            case 0:
                Function0 function0 = (Function0) this.target;
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            case 1:
                // Opens the questions screen for the agenda item shown by the target. When
                // agendaItem is still null, the "agendaId" extra is put as a null Integer, so the
                // receiving screen must cope with an id that is absent.
                AgendaDetailActivity agendaDetailActivity = (AgendaDetailActivity) this.target;
                AgendaDetailActivity.Companion agendaCompanion = AgendaDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(agendaDetailActivity, "this$0");
                Intent intent = new Intent(agendaDetailActivity, AgendaQuestionsActivity.class);
                Event event = agendaDetailActivity.agendaItem;
                intent.putExtra("agendaId", event == null ? null : Integer.valueOf(event.id));
                agendaDetailActivity.startActivity(intent, (Bundle) null);
                // The animation override is called after startActivity so that it applies to the
                // launch just requested.
                agendaDetailActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                return;
            case 2:
                // Refills the six business-card fields from the stored profile loaded by
                // UserManager. When no profile is stored, every field is set to null, which clears
                // whatever the user had typed.
                BusinessCardActivity businessCardActivity = (BusinessCardActivity) this.target;
                int businessCardRequestCode = BusinessCardActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(businessCardActivity, "this$0");
                UserProfile userProfile = new UserManager(businessCardActivity).load();
                BusinessCardBinding businessCardBinding = businessCardActivity.binding;
                if (businessCardBinding == null) {
                    // The binding field is read again before each field is filled. If it has not
                    // yet been initialised, throwUninitializedProperty raises the standard Kotlin
                    // uninitialised-property error and the later fields are left untouched.
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                businessCardBinding.editTextUserName.setText(userProfile == null ? null : userProfile.firstName);
                businessCardBinding = businessCardActivity.binding;
                if (businessCardBinding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                businessCardBinding.editTextUserSurname.setText(userProfile == null ? null : userProfile.lastName);
                businessCardBinding = businessCardActivity.binding;
                if (businessCardBinding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                businessCardBinding.editTextUserPhoneNumber.setText(userProfile == null ? null : userProfile.contactPhone);
                businessCardBinding = businessCardActivity.binding;
                if (businessCardBinding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                businessCardBinding.editTextUserTitle.setText(userProfile == null ? null : userProfile.title);
                businessCardBinding = businessCardActivity.binding;
                if (businessCardBinding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                businessCardBinding.editTextUserEmail.setText(userProfile == null ? null : userProfile.contactEmail);
                businessCardBinding = businessCardActivity.binding;
                if (businessCardBinding != null) {
                    businessCardBinding.editTextUserCompany.setText(userProfile != null ? userProfile.company : null);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
            case 3:
                // Closes the event switcher and returns to the screen below it, with no result
                // set.
                EventSwitcherActivity eventSwitcherActivity = (EventSwitcherActivity) this.target;
                EventSwitcherActivity.Companion eventSwitcherCompanion = EventSwitcherActivity.Companion;
                Intrinsics.checkNotNullParameter(eventSwitcherActivity, "this$0");
                eventSwitcherActivity.finish();
                return;
            case 4:
                // Asks the server to resend the account e-mail for the address the user typed.
                // clearErrors runs first so that an error from an earlier attempt does not stay
                // visible next to a corrected field.
                LoginActivity loginActivity = (LoginActivity) this.target;
                LoginActivity.Companion loginCompanion = LoginActivity.Companion;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.clearErrors();
                ActivityLoginBinding activityLoginBinding = loginActivity.binding;
                if (activityLoginBinding != null) {
                    TextInputEditText emailInput = activityLoginBinding.emailEditText;
                    String email = AppUtils.getTextOrEmpty(emailInput);
                    // An empty address stops here: the required-field error is shown and focus
                    // moves to the e-mail field, and no request is sent.
                    if (TextUtils.isEmpty(email)) {
                        activityLoginBinding = loginActivity.binding;
                        if (activityLoginBinding != null) {
                            activityLoginBinding.textInputLayoutEmail.setError(loginActivity.getString(R.string.error_field_required));
                            activityLoginBinding = loginActivity.binding;
                            if (activityLoginBinding != null) {
                                activityLoginBinding.emailEditText.requestFocus();
                                return;
                            } else {
                                Intrinsics.throwUninitializedProperty("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedProperty("binding");
                            throw null;
                        }
                    } else {
                        UserManager userManager = new UserManager(loginActivity);
                        LoginResendEmailCallback loginResendEmailCallback = new LoginResendEmailCallback(loginActivity);
                        // The body carries "email" and "guid". A JSONException is only printed, so
                        // the request still goes out with whatever keys were put before the
                        // failure.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("email", (Object) email);
                            params.put("guid", (Object) ConferenceGroupManager.getActiveGroupGuid(true));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Objects.requireNonNull(MKApp.Companion);
                        // The URL is the session base URL followed by "/api/1/resend.json" and the
                        // user manager's language query. With base B, the request goes to
                        // B/api/1/resend.json plus that query.
                        Call resendCall = userManager.postJson(MKApp.instance.getSessionManager().baseUrl + "/api/1/resend.json" + userManager.languageQuery(), params);
                        ProfileResponseHandler responseHandler = new ProfileResponseHandler(userManager, loginResendEmailCallback);
                        // enqueue runs the call asynchronously, so onClick returns at once. The
                        // reply reaches ProfileResponseHandler, which is built with
                        // LoginResendEmailCallback bound to the login screen.
                        resendCall.enqueue(responseHandler);
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
            case 5:
                // Delegates to the product screen's own gallery opener; nothing else happens on
                // this click.
                ProductDetailActivity productDetailActivity = (ProductDetailActivity) this.target;
                ProductDetailActivity.Companion productCompanion = ProductDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(productDetailActivity, "this$0");
                productDetailActivity.openGallery();
                return;
            case 6:
                // A snackbar is shown only when a user manager exists and reports the user as
                // logged out. When getUserManager returns null, the else branch runs, showing
                // progress and fetching conference data.
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                int profileRequestCode = ProfileActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(profileActivity, "this$0");
                UserManager profileUserManager = profileActivity.getUserManager();
                if (profileUserManager != null && !profileUserManager.isLoggedIn()) {
                    String string = profileActivity.getString(R.string.alert_chat_must_be_login);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.alert_chat_must_be_login)");
                    ActivityUtilsKt.showSnackbarOnContent(profileActivity, string);
                } else {
                    String string2 = profileActivity.getString(R.string.loading);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.loading)");
                    profileActivity.showProgress(string2);
                    Objects.requireNonNull(MKApp.Companion);
                    MKApp app = MKApp.instance;
                    // checkNotNull throws if the application singleton has not been set. The fetch
                    // then uses the user's groups array and reports back through ProfileCallback
                    // bound to this activity.
                    Intrinsics.checkNotNull(app);
                    app.getConferenceManager().fetch(UserManager.getUserGroupsArray(), new ProfileCallback(profileActivity));
                }
                return;
            case 7:
                // The clicked row's tag must be its TagListViewHolder, and the checkbox's tag must
                // be a String holding the item's decimal index. For example, with tag "3" and an
                // unchecked box, the box becomes checked, item 3 gets selected = true and
                // selectionListener is told. A tag that is not a number throws
                // NumberFormatException.
                TagListAdapter tagListAdapter = (TagListAdapter) this.target;
                int tagViewType = TagListAdapter.DEFAULT_VIEW_TYPE;
                Objects.requireNonNull(tagListAdapter);
                TagListAdapter.TagListViewHolder tagListViewHolder = (TagListAdapter.TagListViewHolder) view.getTag();
                boolean checked = !tagListViewHolder.checkBox.isChecked();
                tagListViewHolder.checkBox.setChecked(checked);
                tagListAdapter.getItem(Integer.parseInt((String) tagListViewHolder.checkBox.getTag())).selected = checked;
                tagListAdapter.selectionListener.onChanged();
                return;
            case 8:
                // Passes the row's tag to onDayClick when it is an ActivityItem. Any other tag,
                // including none, is passed as null, so the callback must accept null.
                WeatherAdapter weatherAdapter = (WeatherAdapter) this.target;
                int weatherViewType = WeatherAdapter.WeatherViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(weatherAdapter, "this$0");
                Function1<ActivityItem, Unit> onDayClick = weatherAdapter.onDayClick;
                Object dayTag = view.getTag();
                onDayClick.invoke(dayTag instanceof ActivityItem ? (ActivityItem) dayTag : null);
                return;
            case 9:
                // Image picking is allowed only while the album limit is not reached and the send
                // window is open. At the limit, a snackbar explains why; when the window is
                // closed, the click does nothing and shows no message.
                AdminGalleryActivity adminGalleryActivity = (AdminGalleryActivity) this.target;
                int galleryRequestCode = AdminGalleryActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(adminGalleryActivity, "this$0");
                if (!adminGalleryActivity.isLimitReached()) {
                    if (adminGalleryActivity.isSendWindowOpen()) {
                        // The intent is created with the PICK action, but setAction then replaces
                        // it with GET_CONTENT, so GET_CONTENT is what the launcher sends. It asks
                        // for images only and allows several to be chosen at once.
                        Intent pickIntent = new Intent("android.intent.action.PICK");
                        pickIntent.setType("image/*");
                        pickIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                        pickIntent.setAction("android.intent.action.GET_CONTENT");
                        pickIntent.setFlags(1);
                        pickIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*"});
                        ActivityResultLauncher<Intent> galleryLauncher = adminGalleryActivity.pickerLauncher;
                        // When pickerLauncher is null, the click ends silently. The picked result
                        // is delivered to whatever callback that launcher was registered with.
                        if (galleryLauncher != null) {
                            galleryLauncher.launch(pickIntent, null);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    String limitMessage = adminGalleryActivity.getString(R.string.error_album_limit);
                    Intrinsics.checkNotNullExpressionValue(limitMessage, "getString(R.string.error_album_limit)");
                    ActivityUtilsKt.showSnackbar(adminGalleryActivity, limitMessage);
                    return;
                }
            case 10:
                // Opens a list dialog for choosing push groups. The same groups list reference is
                // given to the dialog as its items and to AdminPushClickListener, which also gets
                // the activity and 0. CacheConstants.INSTANCE is set as the adapter listener, and
                // the dialog is shown under the fragment tag "Dialog".
                AdminPushActivity adminPushActivity = (AdminPushActivity) this.target;
                int pushRequestCode = AdminPushActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(adminPushActivity, "this$0");
                ArrayList<Choice> choices = adminPushActivity.getGroups();
                CacheConstants cacheConstants = CacheConstants.INSTANCE;
                AdminPushClickListener pushClickListener = new AdminPushClickListener(choices, adminPushActivity, 0);
                String groupsTitle = adminPushActivity.getString(R.string.choose_groups);
                SimpleListDialog simpleListDialog = new SimpleListDialog();
                simpleListDialog.adapterListener = cacheConstants;
                simpleListDialog.positiveListener = pushClickListener;
                simpleListDialog.items = choices;
                simpleListDialog.title = groupsTitle;
                simpleListDialog.show(adminPushActivity.getSupportFragmentManager(), "Dialog");
                return;
            case 11:
                // Validates a new password before handing it on. The old error is cleared first,
                // then two checks run in order: the password must pass isValidPassword, and only
                // then must it equal the confirmation. Both failure messages are set on the layout
                // around the first password field.
                ForcePasswordChangeDialog forcePasswordChangeDialog = (ForcePasswordChangeDialog) this.target;
                ForcePasswordChangeDialog.Companion passwordDialogCompanion = ForcePasswordChangeDialog.Companion;
                Intrinsics.checkNotNullParameter(forcePasswordChangeDialog, "this$0");
                TextInputLayout passwordInputLayout = AppUtils.findTextInputLayout(forcePasswordChangeDialog.passwordInput);
                if (passwordInputLayout != null) {
                    passwordInputLayout.setError((CharSequence) null);
                }
                if (!StringUtils.isValidPassword(AppUtils.getTextOrEmpty(forcePasswordChangeDialog.passwordInput))) {
                    TextInputLayout invalidLayout = AppUtils.findTextInputLayout(forcePasswordChangeDialog.passwordInput);
                    if (invalidLayout != null) {
                        invalidLayout.setError(forcePasswordChangeDialog.getString(R.string.error_invalid_password));
                    }
                } else if (!Intrinsics.areEqual(AppUtils.getTextOrEmpty(forcePasswordChangeDialog.passwordInput), AppUtils.getTextOrEmpty(forcePasswordChangeDialog.confirmPasswordInput))) {
                    TextInputLayout mismatchLayout = AppUtils.findTextInputLayout(forcePasswordChangeDialog.passwordInput);
                    if (mismatchLayout != null) {
                        mismatchLayout.setError(forcePasswordChangeDialog.getString(R.string.error_passwords_are_diffrent));
                    }
                } else {
                    // On success, the keyboard is hidden before onPasswordChanged receives the
                    // password text. The dialog is not dismissed here, so closing it is left to
                    // that callback or to the dialog itself.
                    KeyboardUtils.hide(forcePasswordChangeDialog, forcePasswordChangeDialog.rootView);
                    forcePasswordChangeDialog.onPasswordChanged.invoke(AppUtils.getTextOrEmpty(forcePasswordChangeDialog.passwordInput));
                }
                return;
            case 12:
                // Passes the fixed value 15 to onTimeSelected and then dismisses the sheet. The
                // callback runs before dismiss, while the sheet is still attached.
                NotificationSheet notificationSheet = (NotificationSheet) this.target;
                NotificationSheet.Companion notificationCompanion = NotificationSheet.Companion;
                Intrinsics.checkNotNullParameter(notificationSheet, "this$0");
                notificationSheet.onTimeSelected.invoke(15);
                notificationSheet.dismiss();
                return;
            case 13:
                // Opens a fixed external page in a custom tab coloured with the conference's
                // primary colour. When there is no config, it uses 0 instead.
                AboutFragment aboutFragment = (AboutFragment) this.target;
                AboutFragment.Companion aboutCompanion = AboutFragment.Companion;
                Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
                ConferenceConfig appConfig = aboutFragment.getAppConfig();
                AppHelpers.openCustomTab(aboutFragment, appConfig == null ? 0 : appConfig.primaryColor, "https://maker.example");
                return;
            case 14:
                // Does nothing when the fragment is not attached to an activity. The host is read
                // again for the animation, and if it has gone by then, the card screen still opens
                // without the slide.
                BusinessCardFragment businessCardFragment = (BusinessCardFragment) this.target;
                BusinessCardFragment.Companion businessCardCompanion = BusinessCardFragment.Companion;
                Intrinsics.checkNotNullParameter(businessCardFragment, "this$0");
                if (businessCardFragment.getActivity() != null) {
                    FragmentActivity activity = businessCardFragment.getActivity();
                    Intrinsics.checkNotNull(activity);
                    businessCardFragment.startActivity(new Intent(activity, BusinessCardActivity.class), (Bundle) null);
                    FragmentActivity hostActivity = businessCardFragment.getActivity();
                    if (hostActivity != null) {
                        hostActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        return;
                    }
                    return;
                }
                return;
            case 15:
                // Opens the media chooser only when the config gives an empty or null curfew
                // message for argument 2; a missing config also counts as empty. Otherwise the
                // message is shown in a coloured snackbar anchored to the chat's send row, or with
                // no anchor when the binding is null, and no chooser opens.
                ChatFragment chatFragment = (ChatFragment) this.target;
                ChatFragment.Companion chatCompanion = ChatFragment.Companion;
                Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                ConferenceConfig chatConfig = chatFragment.getAppConfig();
                String curfewMessage = chatConfig == null ? null : chatConfig.getCurfewMessage(chatFragment.getActivity(), 2);
                if (TextUtils.isEmpty(curfewMessage)) {
                    chatFragment.getMediaHelper().showChooser();
                    return;
                }
                String message = curfewMessage != null ? curfewMessage : "";
                ChatBinding chatBinding = chatFragment.binding;
                AppHelpers.showSnackbarColor(chatFragment, message, chatFragment.getView(), null, chatBinding == null ? null : chatBinding.linearChatSend);
                return;
            case 16:
                // Delegates to the drawer's own user-editor opener.
                NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) this.target;
                NavigationDrawerFragment.Companion drawerCompanion = NavigationDrawerFragment.Companion;
                Intrinsics.checkNotNullParameter(navigationDrawerFragment, "this$0");
                navigationDrawerFragment.openUserEditor();
                return;
            case 17:
                // Validates the registration form and, if every check passes, posts it as a
                // multipart form. Each use of the binding is null-checked, so with a null binding
                // the fields read as empty and the error setters are skipped instead of throwing.
                RegisterFragment2 registerFragment2 = (RegisterFragment2) this.target;
                RegisterFragment2.Companion registerCompanion = RegisterFragment2.Companion;
                Intrinsics.checkNotNullParameter(registerFragment2, "this$0");
                FragmentRegisterBinding registerBinding = registerFragment2.binding;
                // All five error hints are cleared before validation, so after this click only the
                // fields failing now show an error.
                TextInputLayout emailLayout = registerBinding == null ? null : registerBinding.textInputLayoutEmail;
                if (emailLayout != null) {
                    emailLayout.setError((CharSequence) null);
                }
                registerBinding = registerFragment2.binding;
                TextInputLayout firstNameLayout = registerBinding == null ? null : registerBinding.textInputLayoutFirstName;
                if (firstNameLayout != null) {
                    firstNameLayout.setError((CharSequence) null);
                }
                registerBinding = registerFragment2.binding;
                TextInputLayout lastNameLayout = registerBinding == null ? null : registerBinding.textInputLayoutLastName;
                if (lastNameLayout != null) {
                    lastNameLayout.setError((CharSequence) null);
                }
                registerBinding = registerFragment2.binding;
                TextInputLayout nickLayout = registerBinding == null ? null : registerBinding.textInputLayoutNick;
                if (nickLayout != null) {
                    nickLayout.setError((CharSequence) null);
                }
                registerBinding = registerFragment2.binding;
                TextInputLayout passwordLayout = registerBinding == null ? null : registerBinding.textInputLayoutPassword;
                if (passwordLayout != null) {
                    passwordLayout.setError((CharSequence) null);
                }
                registerBinding = registerFragment2.binding;
                String emailText = AppUtils.getTextOrEmpty(registerBinding == null ? null : registerBinding.emailEditText);
                // strip characters up to the space code point from both ends
                int emailEnd = emailText.length() - 1;
                // For example, " ab " gives start 0 and end 3. Index 0 is blank, so start becomes
                // 1. Index 1 ('a') sets the found flag. Index 3 is blank, so end becomes 2. Index
                // 2 ('b') ends the loop, and subSequence(1, 3) returns "ab". An all-blank text
                // drives start past end, which yields "".
                int emailStart = 0;
                boolean emailStartFound = false;
                while (emailStart <= emailEnd) {
                    // A character counts as blank when its code is 32 or below, which covers
                    // control characters and the plain space. Characters above 32, such as a
                    // non-breaking space, are kept.
                    boolean isBlank = Intrinsics.compare((int) emailText.charAt(!emailStartFound ? emailStart : emailEnd), 32) <= 0;
                    if (!emailStartFound) {
                        if (!isBlank) {
                            emailStartFound = true;
                        } else {
                            emailStart++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        emailEnd--;
                    }
                }
                String email = emailText.subSequence(emailStart, emailEnd + 1).toString();
                registerBinding = registerFragment2.binding;
                String nickText = AppUtils.getTextOrEmpty(registerBinding == null ? null : registerBinding.nickEditText);
                // Same two-ended trim as above, applied to the nickname.
                int nickEnd = nickText.length() - 1;
                int nickStart = 0;
                boolean nickStartFound = false;
                while (nickStart <= nickEnd) {
                    boolean isBlank = Intrinsics.compare((int) nickText.charAt(!nickStartFound ? nickStart : nickEnd), 32) <= 0;
                    if (!nickStartFound) {
                        if (!isBlank) {
                            nickStartFound = true;
                        } else {
                            nickStart++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        nickEnd--;
                    }
                }
                String nick = nickText.subSequence(nickStart, nickEnd + 1).toString();
                registerBinding = registerFragment2.binding;
                String passwordText = AppUtils.getTextOrEmpty(registerBinding != null ? registerBinding.passwordEditText : null);
                // The password is trimmed as well, so leading or trailing spaces the user typed
                // are neither validated nor sent.
                int passwordEnd = passwordText.length() - 1;
                int passwordStart = 0;
                boolean passwordStartFound = false;
                while (passwordStart <= passwordEnd) {
                    boolean isBlank = Intrinsics.compare((int) passwordText.charAt(!passwordStartFound ? passwordStart : passwordEnd), 32) <= 0;
                    if (!passwordStartFound) {
                        if (!isBlank) {
                            passwordStartFound = true;
                        } else {
                            passwordStart++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        passwordEnd--;
                    }
                }
                String password = passwordText.subSequence(passwordStart, passwordEnd + 1).toString();
                registerBinding = registerFragment2.binding;
                String firstNameText = AppUtils.getTextOrEmpty(registerBinding == null ? null : registerBinding.firstNameEditText);
                // Same trim for the first name.
                int firstNameEnd = firstNameText.length() - 1;
                int firstNameStart = 0;
                boolean firstNameStartFound = false;
                while (firstNameStart <= firstNameEnd) {
                    boolean isBlank = Intrinsics.compare((int) firstNameText.charAt(!firstNameStartFound ? firstNameStart : firstNameEnd), 32) <= 0;
                    if (!firstNameStartFound) {
                        if (!isBlank) {
                            firstNameStartFound = true;
                        } else {
                            firstNameStart++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        firstNameEnd--;
                    }
                }
                String firstName = firstNameText.subSequence(firstNameStart, firstNameEnd + 1).toString();
                registerBinding = registerFragment2.binding;
                String lastNameText = AppUtils.getTextOrEmpty(registerBinding == null ? null : registerBinding.lastNameEditText);
                // Same trim for the last name.
                int lastNameEnd = lastNameText.length() - 1;
                int lastNameStart = 0;
                boolean lastNameStartFound = false;
                while (lastNameStart <= lastNameEnd) {
                    boolean isBlank = Intrinsics.compare((int) lastNameText.charAt(!lastNameStartFound ? lastNameStart : lastNameEnd), 32) <= 0;
                    if (!lastNameStartFound) {
                        if (!isBlank) {
                            lastNameStartFound = true;
                        } else {
                            lastNameStart++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        lastNameEnd--;
                    }
                }
                String lastName = lastNameText.subSequence(lastNameStart, lastNameEnd + 1).toString();
                // Every check below runs without returning early, so each failing field gets its
                // own error. focusView ends up at the last failing field in check order. For
                // example, an empty nick plus a malformed e-mail marks both fields, and focus goes
                // to the e-mail field.
                View focusView = null;
                boolean hasError = false;
                // Which name fields are required depends on mode: 0 requires the nickname, 1
                // requires first and last name, and any other mode requires none of them.
                if (TextUtils.isEmpty(nick) && registerFragment2.mode == 0) {
                    registerBinding = registerFragment2.binding;
                    nickLayout = registerBinding == null ? null : registerBinding.textInputLayoutNick;
                    if (nickLayout != null) {
                        nickLayout.setError(registerFragment2.getString(R.string.error_field_required));
                    }
                    registerBinding = registerFragment2.binding;
                    focusView = registerBinding == null ? null : registerBinding.nickEditText;
                    hasError = true;
                }
                if (TextUtils.isEmpty(firstName) && registerFragment2.mode == 1) {
                    registerBinding = registerFragment2.binding;
                    firstNameLayout = registerBinding == null ? null : registerBinding.textInputLayoutFirstName;
                    if (firstNameLayout != null) {
                        firstNameLayout.setError(registerFragment2.getString(R.string.error_field_required));
                    }
                    registerBinding = registerFragment2.binding;
                    focusView = registerBinding == null ? null : registerBinding.firstNameEditText;
                    hasError = true;
                }
                if (TextUtils.isEmpty(lastName) && registerFragment2.mode == 1) {
                    registerBinding = registerFragment2.binding;
                    lastNameLayout = registerBinding == null ? null : registerBinding.textInputLayoutLastName;
                    if (lastNameLayout != null) {
                        lastNameLayout.setError(registerFragment2.getString(R.string.error_field_required));
                    }
                    registerBinding = registerFragment2.binding;
                    focusView = registerBinding == null ? null : registerBinding.lastNameEditText;
                    hasError = true;
                }
                // This required-field check is followed by the validity check below. If
                // isValidPassword rejects the empty string, its message replaces the required one
                // on the same layout.
                if (TextUtils.isEmpty(password)) {
                    registerBinding = registerFragment2.binding;
                    passwordLayout = registerBinding == null ? null : registerBinding.textInputLayoutPassword;
                    if (passwordLayout != null) {
                        passwordLayout.setError(registerFragment2.getString(R.string.error_field_required));
                    }
                    registerBinding = registerFragment2.binding;
                    focusView = registerBinding == null ? null : registerBinding.passwordEditText;
                    hasError = true;
                }
                if (!StringUtils.isValidPassword(password)) {
                    registerBinding = registerFragment2.binding;
                    passwordLayout = registerBinding == null ? null : registerBinding.textInputLayoutPassword;
                    if (passwordLayout != null) {
                        passwordLayout.setError(registerFragment2.getString(R.string.error_invalid_password));
                    }
                    registerBinding = registerFragment2.binding;
                    focusView = registerBinding == null ? null : registerBinding.passwordEditText;
                    hasError = true;
                }
                // The e-mail gets at most one message: "required" when it is empty, and the format
                // check only when it is not empty.
                if (TextUtils.isEmpty(email)) {
                    registerBinding = registerFragment2.binding;
                    emailLayout = registerBinding == null ? null : registerBinding.textInputLayoutEmail;
                    if (emailLayout != null) {
                        emailLayout.setError(registerFragment2.getString(R.string.error_field_required));
                    }
                    registerBinding = registerFragment2.binding;
                    focusView = registerBinding != null ? registerBinding.emailEditText : null;
                    hasError = true;
                } else if (!StringUtils.isValidEmail(email)) {
                    registerBinding = registerFragment2.binding;
                    emailLayout = registerBinding == null ? null : registerBinding.textInputLayoutEmail;
                    if (emailLayout != null) {
                        emailLayout.setError(registerFragment2.getString(R.string.error_invalid_email));
                    }
                    registerBinding = registerFragment2.binding;
                    focusView = registerBinding != null ? registerBinding.emailEditText : null;
                    hasError = true;
                }
                // On any failure, the field is focused and no request is made. The progress
                // indicator has not been shown yet, so nothing needs undoing.
                if (hasError) {
                    if (focusView != null) {
                        focusView.requestFocus();
                        return;
                    }
                    return;
                }
                // The avatar file is built only from a non-null path; whether it exists is not
                // checked here.
                File file = registerFragment2.avatarPath != null ? new File(registerFragment2.avatarPath) : null;
                Intrinsics.checkNotNullParameter(email, "email");
                Intrinsics.checkNotNullParameter(nick, "nick");
                Intrinsics.checkNotNullParameter(firstName, "name");
                Intrinsics.checkNotNullParameter(lastName, "surname");
                // The keyboard is hidden and progress is shown before the request is built, so the
                // user sees the loader while the call runs.
                AppHelpers.hideKeyboard(registerFragment2);
                String registerMessage = registerFragment2.getString(R.string.register_loader);
                Intrinsics.checkNotNullExpressionValue(registerMessage, "getString(R.string.register_loader)");
                registerFragment2.showProgress(registerMessage);
                FragmentActivity registerActivity = registerFragment2.getActivity();
                UserManager registerUserManager = new UserManager(registerActivity);
                Objects.requireNonNull(MKApp.Companion);
                MKApp registerApp = MKApp.instance;
                Intrinsics.checkNotNull(registerApp);
                String slug = registerApp.getSessionManager().getSlug();
                RegistrationCallback registrationCallback = new RegistrationCallback(registerFragment2, email);
                MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("email", email);
                formBuilder.addFormDataPart("plainPassword", password);
                // A non-empty nick is sent alone, and the names are sent only when nick is empty.
                // In mode 1 with a nick also filled in, the first and last name are not included
                // in the form.
                if (!TextUtils.isEmpty(nick)) {
                    formBuilder.addFormDataPart("nick", nick);
                } else {
                    formBuilder.addFormDataPart("firstName", firstName);
                    formBuilder.addFormDataPart("lastName", lastName);
                }
                formBuilder.addFormDataPart("isPublic", String.valueOf(true));
                // The form also marks the profile public and carries the active group's guid, the
                // same guid source used by the resend request.
                formBuilder.addFormDataPart("guid", ConferenceGroupManager.getActiveGroupGuid(true));
                if (file != null) {
                    // The photo part gets a random UUID name with a .jpeg suffix. If parsing
                    // "image/jpeg" threw, mediaType would stay null and the file would be sent
                    // without a content type.
                    String photoName = UUID.randomUUID().toString() + ".jpeg";
                    MediaType.Companion mediaTypeHolder = MediaType.Companion;
                    MediaType mediaType = null;
                    try {
                        mediaType = MediaType.get("image/jpeg");
                    } catch (IllegalArgumentException ignored) {
                    }
                    formBuilder.addFormDataPart("photo", photoName, RequestBody.create(file, mediaType));
                }
                // The path includes the session slug only when it is non-empty. With base B and
                // slug s, the URL is B/api/1/s/register.json followed by the language query; with
                // an empty slug, it is B/api/1/register.json.
                StringBuilder urlBuilder = new StringBuilder();
                Objects.requireNonNull(MKApp.Companion);
                urlBuilder.append(MKApp.instance.getSessionManager().baseUrl);
                urlBuilder.append("/api/1");
                urlBuilder.append(!TextUtils.isEmpty(slug) ? "/" + slug : "");
                urlBuilder.append("/register.json");
                urlBuilder.append(registerUserManager.languageQuery());
                // The form is posted asynchronously, and SimpleResponseHandler passes the outcome
                // to RegistrationCallback, which holds the fragment and the submitted e-mail.
                Call registerCall = registerUserManager.postForm(urlBuilder.toString(), formBuilder);
                SimpleResponseHandler registerHandler = new SimpleResponseHandler(registerUserManager, registrationCallback);
                registerCall.enqueue(registerHandler);
                return;
            case 18:
                // The clicked view must not be null. Its focus is cleared before the time-slot
                // screen opens, so a focused field on this screen does not stay active behind it.
                MeetingActivity meetingActivity = (MeetingActivity) this.target;
                int noPosition = MeetingActivity.NO_POSITION;
                Intrinsics.checkNotNullParameter(meetingActivity, "this$0");
                Intrinsics.checkNotNullParameter(view, "v");
                view.clearFocus();
                meetingActivity.openTimeSlots();
                return;
            case 19:
                MeetingPreviewActivity meetingPreviewActivity = (MeetingPreviewActivity) this.target;
                int previewRequestCode = MeetingPreviewActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(meetingPreviewActivity, "this$0");
                MeetingPreviewBinding meetingPreviewBinding = meetingPreviewActivity.binding;
                if (meetingPreviewBinding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                // The avatar view is the shared element of the scene transition, so the binding
                // must be initialised or this throws.
                // It is shared under the name "avatar", as in the chat's avatar-to-profile opening.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(meetingPreviewActivity, meetingPreviewBinding.imageViewMeetingUserAvatar, "avatar").toBundle();
                // The profile screen receives the participant under the extra key "object", and
                // the scene-transition bundle built above is passed with the start.
                Intent profileIntent = new Intent(meetingPreviewActivity, ProfileActivity.class);
                profileIntent.putExtra("object", meetingPreviewActivity.getParticipant());
                meetingPreviewActivity.startActivity(profileIntent, bundle);
                // The slide animation is requested after the start, as in the other navigation
                // cases.
                meetingPreviewActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                return;
            default:
                // Reached by every action outside 0 to 19. It launches SaveTimeSlotsCoroutine in
                // the activity's lifecycle scope, so the save is cancelled if that lifecycle is
                // destroyed, and onClick returns without waiting for it to finish.
                MeetingTimeSlotsActivity meetingTimeSlotsActivity = (MeetingTimeSlotsActivity) this.target;
                int timeSlotsRequestCode = MeetingTimeSlotsActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(meetingTimeSlotsActivity, "this$0");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(meetingTimeSlotsActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveTimeSlotsCoroutine(meetingTimeSlotsActivity, null));
                return;
        }
    }

    /**
     * The parameter order is target then action, the reverse of the field order. Callers must pass
     * the action number whose case casts to the target's type.
     */
    public ClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
