/*
 * Dispatches a click to one of nine actions chosen by caseId, casting primary and secondary as
 * each case requires. The actions open YouTube links, email a speaker or a venue, forward list
 * clicks from contact and wall view holders, submit a password reset, open the participants screen
 * from chat rooms, and open a conference's YouTube page. The reset case validates the dialog's
 * input in a fixed order, then builds a JSON body and posts it asynchronously through UserManager,
 * closing the dialog without waiting for the reply. All casts happen at click time, so the objects
 * passed in must match the case.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import app.account.RetryOnFailureCallback;
import app.account.UserManager;
import app.adapters.ContactAdapter;
import app.adapters.ContactAdapter2;
import app.adapters.WallAdapter;
import talrolia.JsonUtils;
import app.dialog.ConstantsHolder;
import app.fragments.ChatRoomsFragment;
import app.fragments.ConferenceInfoFragment;
import app.fragments.HotelFragment;
import app.listeners.ActivityUtilsKt;
import app.model.Conference2;
import app.model.Contact;
import app.model.Speaker;
import app.model.UserProfile2;
import app.model.Venue;
import app.nav.AppHelpers;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.ParticipantsActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager;

/**
 * Click listener shared by several screens; {@code caseId} selects the action to run.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Base URL prepended by openParticipantYoutube when the stored value starts with neither
     * "http" nor "youtube".
     */
    private static final String YOUTUBE_URL = "https://www.youtube.com/";

    /**
     * What this holds depends on caseId. In case 0 it is the profile and secondary the activity,
     * while case 1 expects the activity first.
     */
    public final Object primary;
    public final Object secondary;
    public final int caseId;

    public MultiActionClickListener(Object primary, Object secondary, int caseId) {
        this.caseId = caseId;
        this.primary = primary;
        this.secondary = secondary;

    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                openParticipantYoutube(primary, secondary);
                return;
            case 1:
                SpeakerActivity speakerActivity = (SpeakerActivity) primary;
                Speaker speaker = (Speaker) secondary;

                // The cached conference's name is passed to sendEmail together with the speaker's
                // address.
                Conference2 conference = DatabaseHelper.getConferenceCached();
                String speakerEmail = speaker.socialEmail;
                String conferenceName = conference.name;
                ActivityUtilsKt.sendEmail(speakerActivity, speakerEmail, conferenceName);
                return;

            case 2:
                ContactAdapter.ContactViewHolder holder = (ContactAdapter.ContactViewHolder) primary;
                ContactAdapter adapter = (ContactAdapter) secondary;

                // -1 is RecyclerView.NO_POSITION; clicks on a holder that is not bound to a
                // position are ignored.
                if (holder.getBindingAdapterPosition() != -1) {
                    adapter.listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }
                return;

            case 3:
                ContactAdapter2.ContactViewHolder contactHolder = (ContactAdapter2.ContactViewHolder) primary;
                ContactAdapter2 contactAdapter = (ContactAdapter2) secondary;

                if (contactHolder.getBindingAdapterPosition() != -1) {
                    ArrayList<Contact> items = contactAdapter.getItems();
                    Contact contact;
                    // The contact is taken from the adapter's own item list at the holder's
                    // current position and passed on with a fixed 0 as the second argument.
                    contact = items.get(contactHolder.getBindingAdapterPosition());

                    contactAdapter.onItemClick.invoke(contact, 0);
                }
                return;

            case 4:
                WallAdapter.WallViewHolder wallHolder = (WallAdapter.WallViewHolder) primary;
                WallAdapter.WallItemListener onItemClickListener = (WallAdapter.WallItemListener) secondary;

                // The position check only guards that the holder is bound; onFullscreenClick
                // itself receives no position.
                if (wallHolder.getBindingAdapterPosition() != -1) {
                    int bindingAdapterPosition = wallHolder.getBindingAdapterPosition();
                    onItemClickListener.onFullscreenClick();
                }
                return;

            case 5:
                ConstantsHolder resetDialog = (ConstantsHolder) primary;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) secondary;

                // The checks run in order: matching confirmation, then the password rule, then a
                // six-character code. Each failure shows a toast and returns before dismiss, so
                // the dialog stays open for correction.
                if (!TextUtils.equals(resetDialog.newPassword.getText().toString(), resetDialog.confirmPassword.getText().toString())) {
                    JsonUtils.showToast(resetDialog.getActivity(), R.string.error_passwords_not_equal);
                    return;
                }

                String password = resetDialog.newPassword.getText().toString();
                // Same rule as the password change: a digit, a lowercase letter, an uppercase
                // letter and a symbol, with 8 to 128 non-whitespace characters.
                Pattern passwordPattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[^A-Za-z0-9])\\S{8,128}$");
                if (!passwordPattern.matcher(password).matches()) {
                    JsonUtils.showToast(resetDialog.getActivity(), R.string.error_invalid_password);
                    return;
                }

                // Only the length of the code is checked here; its characters are not.
                if (resetDialog.resetCode.getText().length() != 6) {
                    JsonUtils.showToast(resetDialog.getActivity(), R.string.error_incorrect_reset_code);
                    return;
                }

                ConstantsHolder.Listener listener = resetDialog.listener;
                if (listener != null) {
                    String newPass = resetDialog.newPassword.getText().toString();
                    String confirm = resetDialog.confirmPassword.getText().toString();
                    String code = resetDialog.resetCode.getText().toString();
                    // The listener must be a LoginClickCallback; its activity, login type and
                    // value identify the account being reset.
                    LoginClickCallback loginCallback = (LoginClickCallback) listener;
                    LoginActivity loginActivity = loginCallback.activity;
                    // 0 means the value is an e-mail address, anything else a phone number
                    int loginType = loginCallback.loginType;
                    String value = loginCallback.value;
                    String sending = loginActivity.getString(R.string.sending);
                    loginActivity.showProgress(sending);
                    UserManager userManager = new UserManager(loginActivity.getApplicationContext());
                    PasswordChangeCallback preferenceStore = new PasswordChangeCallback(loginActivity);
                    JSONObject json = new JSONObject();
                    try {
                        if (loginType == 0) {
                            json.put("email", value);
                        } else {
                            json.put("phone", value);
                        }
                        json.put("new", newPass);
                        json.put("token", code);
                        json.put("guid", ConferenceGroupManager.getActiveGroupGuid(true));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The endpoint is the session's base URL plus "/api/1/reset-password.json"
                    // plus the manager's language query.
                    okhttp3.Call postJson = userManager.postJson(MKApp.instance.getSessionManager().baseUrl + "/api/1/reset-password.json" + userManager.getLangQuery(), json);
                    RetryOnFailureCallback retryOnFailureCallback = new RetryOnFailureCallback(userManager, preferenceStore);
                    // enqueue runs asynchronously and the reply reaches PasswordChangeCallback
                    // through RetryOnFailureCallback, so the dismiss below happens before any
                    // response arrives.
                    postJson.enqueue(retryOnFailureCallback);
                }
                // The dialog is dismissed once the input is valid, whether or not a listener
                // exists and regardless of how the request turns out.
                dialog.dismiss();
                return;

            case 6:
                ChatRoomsFragment chatRoomsFragment = (ChatRoomsFragment) primary;
                UserManager userManager = (UserManager) secondary;

                try {
                    ConferenceConfig conferenceConfig = chatRoomsFragment.getConferenceConfig();
                    String message = null;
                    if (conferenceConfig != null) {
                        // A non-empty message from getCurfewMessage takes priority and is shown
                        // instead of opening the participants screen.
                        message = conferenceConfig.getCurfewMessage(chatRoomsFragment.getActivity(), 2);
                    }
                    if (!TextUtils.isEmpty(message)) {
                        AppHelpers.showSnackbarColor((Fragment) chatRoomsFragment, message);
                    } else if (userManager.getUserProfile() != null) {
                        ActivityResultLauncher<Intent> activityResultLauncher = chatRoomsFragment.launcher;
                        if (activityResultLauncher != null) {
                            // If the launcher is null, nothing is launched, but the transition
                            // below is still applied.
                            activityResultLauncher.launch(new Intent(chatRoomsFragment.getActivity(), ParticipantsActivity.class), null);
                        }
                        Activity activity = chatRoomsFragment.getActivity();
                        if (activity != null) {
                            // The slide transition is applied right after the launch request.
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        }
                    } else {
                        String string = chatRoomsFragment.getString(R.string.alert_chat_must_be_login);
                        AppHelpers.showSnackbar((Fragment) chatRoomsFragment, string);
                    }
                } catch (Exception unused) {
                }
                return;

            case 7:
                ConferenceInfoFragment conferenceInfoFragment = (ConferenceInfoFragment) primary;
                Conference2 conference2 = (Conference2) secondary;

                String youtubeUrl = conference2.socialYouTube;
                // The conference's YouTube URL is passed unchanged, with no normalisation.
                AppHelpers.openUrl(conferenceInfoFragment, youtubeUrl);
                return;

            default:
                HotelFragment hotelFragment = (HotelFragment) primary;
                Venue venue = (Venue) secondary;

                String email = venue.email;
                // The venue's address is passed with an empty string as the third argument.
                AppHelpers.sendEmail((Fragment) hotelFragment, email, "");
                return;
        }
    }

    private static void openParticipantYoutube(Object participantObject, Object activityObject) {
        UserProfile2 participant = (UserProfile2) participantObject;
        ProfileActivity activity = (ProfileActivity) activityObject;
        String url;
        if (kotlin.text.StringsKt.startsWith(participant.socialYoutube, "http", false)) {
            url = participant.socialYoutube;
        } else if (kotlin.text.StringsKt.startsWith(participant.socialYoutube, "youtube", false)) {
            url = participant.socialYoutube;
        } else {
            url = YOUTUBE_URL + participant.socialYoutube;
        }
        ActivityUtilsKt.openLink(activity, url);
    }
}
