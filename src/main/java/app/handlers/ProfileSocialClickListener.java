/*
 * Click listener for the profile screen that builds a link from one of the participant's social
 * fields and opens it through ActivityUtilsKt.openLink. The mode passed to the constructor chooses
 * the field: 0 uses socialTwitter and any other value uses socialXing. In both cases a value that
 * already looks like a link is opened unchanged, and a plain name gets the fixed profile prefix
 * put in front of it.
 */
package app.handlers;

import android.view.View;

import app.model.UserProfile2;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import support.Checks;
import text.StringUtils;
import app.listeners.ActivityUtilsKt;

public final class ProfileSocialClickListener implements View.OnClickListener {
    /**
     * 0 selects the socialTwitter branch; every other value selects the socialXing branch.
     */
    public final int mode;
    public final UserProfile2 participant;
    public final ProfileActivity activity;

    public ProfileSocialClickListener(UserProfile2 participant, ProfileActivity activity, int mode) {
        this.mode = mode;
        this.participant = participant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                UserProfile2 participant = this.participant;
                ProfileActivity activity = this.activity;
                int i = ProfileActivity.ZERO;
                Checks.checkParameter(participant, "$participant");
                Checks.checkParameter(activity, "this$0");
                String twitter = participant.socialTwitter;
                Checks.checkValue(twitter, "participant.socialTwitter");
                String url;
                // A value that already is a link is opened as it is, otherwise it is taken as a user name.
                if (!StringUtils.contains(twitter, "http")) {
                    String twitterName = participant.socialTwitter;
                    Checks.checkValue(twitterName, "participant.socialTwitter");
                    // A value without "http" that still contains "twitter" is opened unchanged, so
                    // "twitter.com/abc" passes through while "abc" becomes the prefix followed by
                    // "abc".
                    if (!StringUtils.contains(twitterName, "twitter")) {
                        url = Checks.concat("https://twitter.com/", participant.socialTwitter);
                    } else {
                        url = participant.socialTwitter;
                        Checks.checkValue(url, "{\n                partic\u2026cialTwitter\n            }");
                    }
                } else {
                    url = participant.socialTwitter;
                    Checks.checkValue(url, "{\n                partic\u2026cialTwitter\n            }");
                }
                ActivityUtilsKt.openLink(activity, url);
                return;
            }
            default: {
                UserProfile2 participant2 = this.participant;
                ProfileActivity activity2 = this.activity;
                int i2 = ProfileActivity.ZERO;
                Checks.checkParameter(participant2, "$participant");
                Checks.checkParameter(activity2, "this$0");
                String xing = participant2.socialXing;
                Checks.checkValue(xing, "participant.socialXing");
                String url;
                // Same rule as the first branch but with only the "http" check: "abc" becomes the
                // profile prefix followed by "abc", and any value with "http" is opened as it is.
                if (StringUtils.contains(xing, "http")) {
                    url = participant2.socialXing;
                    Checks.checkValue(url, "{\n                partic\u2026.socialXing\n            }");
                } else {
                    url = Checks.concat("https://www.xing.com/profile/", participant2.socialXing);
                }
                ActivityUtilsKt.openLink(activity2, url);
                return;
            }
        }
    }
}
