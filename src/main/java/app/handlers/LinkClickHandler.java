/*
 * Opens a speaker's social link from the speaker screen, with kind choosing which of the speaker's
 * two link fields to use. Each branch turns the stored text into an openable address using
 * substring checks, then hands it to openLink on the activity. Both branches require their field
 * to be non-null; a null value throws NullPointerException before anything opens.
 */
package app.handlers;

import android.view.View;

import app.listeners.ActivityUtilsKt;
import app.model.Speaker;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;

/**
 * Kind 0 opens the speaker's Facebook profile; any other kind opens the speaker's link.
 */
public final class LinkClickHandler implements View.OnClickListener {
    public final int kind;
    public final Speaker speaker;
    public final SpeakerActivity activity;

    /**
     * Argument order is speaker, activity, kind.
     */
    public LinkClickHandler(Speaker speaker, SpeakerActivity activity, int kind) {
        this.kind = kind;
        this.speaker = speaker;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch(kind) {
            case 0:
                Speaker speaker = this.speaker;
                SpeakerActivity activity = this.activity;
                SpeakerActivity.Companion companion = SpeakerActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(speaker, "$speaker");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                String facebook;
                String facebook2 = speaker.socialFacebook;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(facebook2, "speaker.socialFacebook");
                // Four case-sensitive substring tests decide the handling. If the value contains
                // none of "http", "facebook", "fb.me" and "fb.com", it is taken as a bare profile
                // name and appended to the Facebook base address, so "someuser" becomes that base
                // plus "someuser".
                if (!kotlin.text.StringsKt.contains(facebook2, "http", false)) {
                    String facebook1 = speaker.socialFacebook;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(facebook1, "speaker.socialFacebook");
                    if (!kotlin.text.StringsKt.contains(facebook1, "facebook", false)) {
                        facebook2 = speaker.socialFacebook;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(facebook2, "speaker.socialFacebook");
                        if (!kotlin.text.StringsKt.contains(facebook2, "fb.me", false)) {
                            facebook2 = speaker.socialFacebook;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(facebook2, "speaker.socialFacebook");
                            if (!kotlin.text.StringsKt.contains(facebook2, "fb.com", false)) {
                                facebook = kotlin.jvm.internal.Intrinsics.stringPlus("https://www.facebook.com/", speaker.socialFacebook);
                                ActivityUtilsKt.openLink(activity, facebook);
                                // Leaves the switch, skipping the fallback below.
                                break;
                            }
                        }
                    }
                }
                // Any matching substring means the value is treated as a full address and opened
                // unchanged, e.g. "fb.me/someuser".
                facebook = speaker.socialFacebook;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(facebook, "{\n                speake…ialFacebook\n            }");
                ActivityUtilsKt.openLink(activity, facebook);
                break;
            default:
                Speaker speaker2 = this.speaker;
                SpeakerActivity activity2 = this.activity;
                SpeakerActivity.Companion companion2 = SpeakerActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(speaker2, "$speaker");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0");
                String socialLink;
                String socialLink2 = speaker2.socialLink;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(socialLink2, "speaker.socialLink");
                // Containing "http" anywhere, not only at the start, counts as already having a
                // scheme, and the link is used unchanged.
                if (kotlin.text.StringsKt.contains(socialLink2, "http", false)) {
                    socialLink = speaker2.socialLink;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(socialLink, "{\n                speaker.socialLink\n            }");
                } else {
                    socialLink = kotlin.jvm.internal.Intrinsics.stringPlus("http://", speaker2.socialLink);
                }
                ActivityUtilsKt.openLink(activity2, socialLink);
                break;
        }
    }
}
