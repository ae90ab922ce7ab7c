/*
 * Click listener for the profile screen that either starts an email to the participant's
 * socialEmail address or opens the participant's socialEndomondo profile as a link. The action is
 * fixed by which constructor built the listener, and both paths check the activity and participant
 * before reading the value and passing it to the ActivityUtilsKt helpers.
 */
package app.handlers;

import android.view.View;

import app.model.UserProfile2;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import support.Checks;
import text.StringUtils;
import app.listeners.ActivityUtilsKt;

public final class ProfileContactClickListener implements View.OnClickListener {
    /**
     * 0 starts the email and any other value opens the profile link; only the constructor used
     * sets it.
     */
    public final int mode;
    public final ProfileActivity activity;
    public final UserProfile2 participant;

    /**
     * Activity-then-participant argument order selects mode 0, the email action.
     */
    public ProfileContactClickListener(ProfileActivity activity, UserProfile2 participant) {
        this.mode = 0;
        this.activity = activity;
        this.participant = participant;
    }

    /**
     * Participant-then-activity argument order selects mode 1, the profile link action.
     */
    public ProfileContactClickListener(UserProfile2 participant, ProfileActivity activity) {
        this.mode = 1;
        this.participant = participant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ProfileActivity activity = this.activity;
                UserProfile2 participant = this.participant;
                int i = ProfileActivity.ZERO;
                Checks.checkParameter(activity, "this$0");
                Checks.checkParameter(participant, "$participant");
                String email = participant.socialEmail;
                Checks.checkValue(email, "participant.socialEmail");
                ActivityUtilsKt.sendEmail(activity, email, "");
                return;
            }
            default: {
                UserProfile2 participant2 = this.participant;
                ProfileActivity activity2 = this.activity;
                int i2 = ProfileActivity.ZERO;
                Checks.checkParameter(participant2, "$participant");
                Checks.checkParameter(activity2, "this$0");
                String endomondo = participant2.socialEndomondo;
                Checks.checkValue(endomondo, "participant.socialEndomondo");
                String url;
                // A value that contains "http" anywhere is opened as it is; any other value is
                // taken as a profile name and appended to the fixed profile prefix, so "runner42"
                // becomes that prefix followed by "runner42".
                if (StringUtils.contains(endomondo, "http")) {
                    url = participant2.socialEndomondo;
                    Checks.checkValue(url, "{\n                partic\u2026alEndomondo\n            }");
                } else {
                    url = Checks.concat("https://www.endomondo.com/profile/", participant2.socialEndomondo);
                }
                ActivityUtilsKt.openLink(activity2, url);
                return;
            }
        }
    }
}
