/*
 * Opens a participant's Facebook page or personal link from a profile screen, turning the stored
 * value into a full URL before handing it to openLink.
 */
package app.handlers;

import android.view.View;

import app.listeners.ActivityUtilsKt;
import app.model.UserProfile2;
import kotlin.text.StringsKt;

import pl.elnobex.mkonferencja.activities.ProfileActivity;

public final class SocialLinkClickListener implements View.OnClickListener {

    /**
     * Base URL prepended to bare Facebook handles.
     */
    private static final String WWW_FACEBOOK_COM_URL = "https://www.facebook.com/";
    public final ProfileActivity activity;
    public final UserProfile2 participant;
    /**
     * 0 selects the Facebook link; every other value opens the generic social link.
     */
    public final int caseId;

    public SocialLinkClickListener(UserProfile2 participant, ProfileActivity activity, int caseId) {
        this.caseId = caseId;
        this.participant = participant;
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                openParticipantFacebook(participant, activity);
                return;
            default:
                openParticipantLink(participant, activity);
                return;
        }

    }

    private static void openParticipantFacebook(Object participantObject, Object activityObject) {
        UserProfile2 participant = (UserProfile2) participantObject;
        ProfileActivity profileActivity = (ProfileActivity) activityObject;

        String facebook = participant.socialFacebook;
        String url = StringsKt.contains(facebook, "http", false) ? participant.socialFacebook : StringsKt.contains(participant.socialFacebook, "facebook", false) ? participant.socialFacebook : (StringsKt.contains(participant.socialFacebook, "fb.me", false) || StringsKt.contains(participant.socialFacebook, "fb.com", false)) ? participant.socialFacebook : WWW_FACEBOOK_COM_URL + participant.socialFacebook;
        ActivityUtilsKt.openLink(profileActivity, url);
    }

    private final void openParticipantLink(Object participantObject, Object activityObject) {
        UserProfile2 participant = (UserProfile2) participantObject;
        ProfileActivity profileActivity = (ProfileActivity) activityObject;
        String socialLink = participant.socialLink;
        String url = StringsKt.contains(socialLink, "http", false) ? participant.socialLink : "http://" + participant.socialLink;
        ActivityUtilsKt.openLink(profileActivity, url);
    }
}
