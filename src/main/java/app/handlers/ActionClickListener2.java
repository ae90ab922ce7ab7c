/*
 * Routes a click to one of eleven actions, chosen by the caseId fixed at construction. The two
 * untyped fields primary and secondary are cast to whatever types that action needs. The actions
 * open social or venue links, adding a scheme or base URL when it is absent; toggle a speaker
 * description; open a tag chooser; forward list clicks from view holders to their adapters'
 * listeners; validate and submit a password change; and open static page media. All casts happen
 * only when the view is clicked, so whoever builds the listener must pass objects that match the
 * chosen case.
 */
package app.handlers;

import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;

import app.account.UserManager;
import app.adapters.ChatRoomAdapter;
import app.adapters.ContactAdapter;
import app.adapters.WallAdapter;
import app.binding.FormScreenBinding;
import talrolia.JsonUtils;
import app.dialog.ChangePasswordDialog;
import app.dialog.ChoiceListDialog;
import app.fragments.ConferenceInfoFragment;
import app.fragments.HotelFragment;
import app.fragments.StaticPageFragment;
import app.listeners.ActivityUtilsKt;
import app.model.Badge;
import app.model.Conference2;
import app.model.Speaker;
import app.model.UserProfile2;
import app.model.Venue;
import app.nav.AppHelpers;
import app.util.AppUtils;
import ui.dispatch.ResultDispatcher;
import threshold.KindFactory;
import kotlin.text.StringsKt;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;
import pl.elnobex.mkonferencja.activities.UserActivity;
import text.StringUtils;

/**
 * OnClick listeners used in multiple fragments and activities; {@code caseId} selects the action.
*/
public final class ActionClickListener2 implements View.OnClickListener {

    private static final String LINKED_IN_URL       = "https://www.linkedin.com/in/";
    /**
     * Prepended in case 1 only when the stored handle contains neither "http" nor "twitter".
     */
    private static final String TWITTER_URL         = "https://twitter.com/";

    /**
     * What this holds depends on caseId. In case 1 it is the SpeakerActivity, while in case 2 the
     * activity is passed as primary instead, so the argument order differs from case to case.
     */
    public final Object secondary;

    public final Object primary;

    /**
     * Values 0 to 9 select an explicit case; any other value, including negatives, falls through
     * to the default branch.
     */
    public final int caseId;

    public ActionClickListener2(Object primary, Object secondary, int caseId) {
        this.caseId = caseId;
        this.primary = primary;
        this.secondary = secondary;

    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                openParticipantLinkedIn(primary, secondary);
                return;
            case 1:
                Speaker speaker = (Speaker) primary;
                SpeakerActivity speakerActivity = (SpeakerActivity) secondary;

                String twitter = speaker.socialTwitter;
                String url = StringsKt.contains(twitter, "http", false) ? speaker.socialTwitter : StringsKt.contains(speaker.socialTwitter, "twitter", false) ? speaker.socialTwitter : TWITTER_URL + speaker.socialTwitter;
                ActivityUtilsKt.openLink(speakerActivity, url);
                return;

            case 2:
                SpeakerActivity activity = (SpeakerActivity) primary;
                CharSequence descText = (CharSequence) secondary;

                // 14 lines is the collapsed state; toggle between collapsed and full description
                if (activity.binding.descriptionText.getMaxLines() == 14) {
                    activity.binding.descriptionText.setMaxLines(Integer.MAX_VALUE);
                    activity.binding.toggleButton.setText(R.string.show_less);
                    // The new arrow icon is set first and then read back from the button, so the
                    // animation below runs on the drawable the button actually shows.
                    activity.binding.toggleButton.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_animated_arrow_down));

                    MaterialButton materialButton = activity.binding.toggleButton;
                    Drawable icon2 = materialButton.getIcon();
                    // getIcon can return a plain drawable or null; only an AnimatedVectorDrawable
                    // is started, and any other drawable simply stays static.
                    if (!(icon2 instanceof AnimatedVectorDrawable)) {
                        icon2 = null;
                    }
                    AnimatedVectorDrawable animatedVectorDrawable2 = (AnimatedVectorDrawable) icon2;

                    if (animatedVectorDrawable2 != null) {
                        animatedVectorDrawable2.start();
                    }
                } else {
                    activity.binding.descriptionText.setMaxLines(14);
                    // When collapsing, the text is set again from the value captured in secondary
                    // before the label switches back to "show more".
                    activity.binding.descriptionText.setText(descText);
                    activity.binding.toggleButton.setText(R.string.show_more);
                    activity.binding.toggleButton.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_animated_arrow_up));

                    MaterialButton materialButton2 = activity.binding.toggleButton;
                    Drawable icon3 = materialButton2.getIcon();
                    if (!(icon3 instanceof AnimatedVectorDrawable)) {
                        icon3 = null;
                    }
                    AnimatedVectorDrawable animatedVectorDrawable3 = (AnimatedVectorDrawable) icon3;

                    if (animatedVectorDrawable3 != null) {
                        animatedVectorDrawable3.start();
                    }
                }
                return;

            case 3:
                UserActivity userActivity = (UserActivity) primary;
                ArrayList<Badge> tags = (ArrayList) secondary;

                // These are the user's saved tag ids. The array may be null, and the loop below
                // then treats it as empty, leaving every badge unearned.
                JSONArray selectedTagIds = userActivity.tags;

                // mark every tag whose id is among the user's selected tag ids
                int length = tags.size();
                for (int i = 0; i < length; i++) {
                    Badge badge = tags.get(i);
                    // Each badge is reset before matching so that flags from an earlier opening
                    // don't linger. A badge ends up earned only if its id appears in
                    // selectedTagIds; with ids [3, 7], only badges 3 and 7 are marked.
                    badge.earned = false;
                    int length2 = selectedTagIds == null ? 0 : selectedTagIds.length();
                    for (int i2 = 0; i2 < length2; i2++) {
                        if (selectedTagIds != null && badge.id == selectedTagIds.optInt(i2)) {
                            badge.earned = true;
                            break;
                        }
                    }
                }

                KindFactory kindFactory = KindFactory.KIND_25;
                // The save callback receives the same list instance that the dialog displays and
                // edits.
                TagsSaveListener callback = new TagsSaveListener(userActivity, tags);
                String string = userActivity.getString(R.string.choose_tags);

                ChoiceListDialog choiceListDialog = new ChoiceListDialog();
                choiceListDialog.adapterListener = kindFactory;
                choiceListDialog.positiveListener = callback;
                choiceListDialog.items = tags;
                choiceListDialog.title = string;
                // All dialog fields are assigned before show(), so they are in place when the
                // dialog builds its content.
                choiceListDialog.show(userActivity.getSupportFragmentManager(), "Dialog");
                return;

            case 4:
                ContactAdapter.ContactViewHolder contactHolder = (ContactAdapter.ContactViewHolder) primary;
                ContactAdapter contactAdapter = (ContactAdapter) secondary;

                // A position of -1 is RecyclerView.NO_POSITION, returned when the holder is not
                // currently bound to an adapter position; the click is then ignored.
                if (contactHolder.getBindingAdapterPosition() != -1) {
                    contactAdapter.listener.onPhone(contactHolder.getBindingAdapterPosition());
                }
                return;

            case 5:
                ChatRoomAdapter.ChatRoomViewHolder roomHolder = (ChatRoomAdapter.ChatRoomViewHolder) primary;
                ChatRoomAdapter roomAdapter = (ChatRoomAdapter) secondary;

                // This is the same unbound-holder guard written as > -1; the room is looked up in
                // the adapter's own list at that position.
                if (roomHolder.getBindingAdapterPosition() > -1) {
                    roomAdapter.getOnRoomClick().invoke(roomAdapter.getRooms().get(roomHolder.getBindingAdapterPosition()));
                }
                return;

            case 6:
                WallAdapter.WallViewHolder wallHolder = (WallAdapter.WallViewHolder) primary;
                WallAdapter.WallItemListener onItemClickListener2 = (WallAdapter.WallItemListener) secondary;

                if (wallHolder.getBindingAdapterPosition() != -1) {
                    // The adapter position is passed on so the listener can find the clicked wall
                    // item.
                    onItemClickListener2.onVideoClick(wallHolder.getBindingAdapterPosition());
                }
                return;

            case 7:
                ChangePasswordDialog changePasswordDialog = (ChangePasswordDialog) primary;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) secondary;

                String password = changePasswordDialog.newPassword.getText().toString();

                // The password needs at least one digit, one lowercase letter, one uppercase
                // letter and one character outside A-Z, a-z and 0-9, with 8 to 128 characters in
                // all and no whitespace. "Abcdef1!" passes, while "abcdef1!" fails for lack of an
                // uppercase letter. On failure a toast is shown and the dialog stays open.
                Pattern passwordPattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[^A-Za-z0-9])\\S{8,128}$");
                if (!passwordPattern.matcher(password).matches()) {
                    JsonUtils.showToast(changePasswordDialog.getActivity(), R.string.error_invalid_password);
                } else {
                    ChangePasswordDialog.ChangePasswordCallback passwordCallback = changePasswordDialog.listener;
                    if (passwordCallback != null) {
                        String oldPass = changePasswordDialog.oldPassword.getText().toString();
                        String newPass = changePasswordDialog.newPassword.getText().toString();
                        // The callback must be a ResultDispatcher whose target is a UserActivity;
                        // otherwise this cast throws.
                        UserActivity targetActivity = (UserActivity) ((ResultDispatcher) passwordCallback).target;

                        // StringUtils.isValidPassword runs a second check before any request is
                        // made. Failing it shows a snackbar on the activity rather than a toast.
                        if ((newPass == null || !StringUtils.isValidPassword(newPass) ? 0 : 1) != 0) {
                            targetActivity.showProgress(R.string.sending);
                            UserManager userManager = new UserManager(targetActivity);
                            FormScreenBinding formScreenBinding = targetActivity.binding;
                            // The postal field text (or an empty string) is passed as the first
                            // argument. PasswordChangeHandler receives the activity and the
                            // manager so it can handle the result.
                            userManager.changePassword(AppUtils.getTextOrEmpty(formScreenBinding.postalField), oldPass, newPass, new PasswordChangeHandler(targetActivity, userManager));

                        } else {
                            String errorMessage = targetActivity.getString(R.string.error_invalid_password);
                            ActivityUtilsKt.showSnackbar(targetActivity, errorMessage);
                        }
                    }
                    // The dialog is dismissed whenever the regex passes, even when no listener is
                    // set.
                    dialog.dismiss();
                }
                return;

            case 8:
                ConferenceInfoFragment conferenceFragment = (ConferenceInfoFragment) primary;
                Conference2 conference = (Conference2) secondary;

                String instagramUrl = conference.socialInstagram;
                // The conference's Instagram URL is passed unchanged; unlike case 9, no scheme is
                // added here.
                AppHelpers.openUrl((Fragment) conferenceFragment, instagramUrl);
                return;

            case 9:
                Venue venue = (Venue) primary;
                HotelFragment hotelFragment = (HotelFragment) secondary;

                Intent intent = new Intent("android.intent.action.VIEW");
                String link = venue.website;
                intent.setData(Uri.parse((StringsKt.contains(link, "http://", false) || StringsKt.contains(link, "https://", false)) ? link : "http://" + link));
                try {
                    // Any exception is swallowed, for example ActivityNotFoundException when no
                    // app handles the VIEW intent; the click then does nothing.
                    hotelFragment.startActivity(intent);
                } catch (Exception unused) {
                }
                return;

            default:
                // This branch is reached by any caseId outside 0 to 9, so primary must be a
                // StaticPageFragment and secondary a String.
                StaticPageFragment staticPageFragment = (StaticPageFragment) primary;
                String video = (String) secondary;

                staticPageFragment.openMedia(video);
                return;

        }
    }

    private static void openParticipantLinkedIn(Object participantObject, Object activityObject) {
        UserProfile2 participant = (UserProfile2) participantObject;
        ProfileActivity activity = (ProfileActivity) activityObject;

        String linkedIn = participant.socialLinkedIn;
        // This follows the same rule as the Twitter case, with "linkedin" as the second substring
        // check.
        String url = StringsKt.contains(linkedIn, "http", false) ? participant.socialLinkedIn : StringsKt.contains(participant.socialLinkedIn, "linkedin", false) ? participant.socialLinkedIn : LINKED_IN_URL + participant.socialLinkedIn;
        ActivityUtilsKt.openLink(activity, url);
    }

}
