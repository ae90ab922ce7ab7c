/*
 * Handles two taps on the speaker screen. Which one is fixed by the constructor used, since both
 * constructors take the same two arguments in opposite order. Kind 1 opens the speaker's
 * socialYouTube link and prefixes a bare handle with the YouTube base address. Kind 0 opens
 * GalleryDetailActivity with the speaker's photo.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import app.listeners.ActivityUtilsKt;
import app.model.Campaign;
import app.model.ContestCampaign;
import app.model.Speaker;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;

public final class SpeakerClickListener implements View.OnClickListener {
    /**
     * Only 0 or 1, set by the constructors; 1 runs the link branch and 0 falls to the default
     * photo branch.
     */
    public final int kind;
    public final SpeakerActivity activity;
    public final Speaker speaker;

    /**
     * Putting the activity first selects kind 0, the photo viewer.
     */
    public SpeakerClickListener(SpeakerActivity speakerActivity, Speaker speaker) {
        this.kind = 0;
        this.activity = speakerActivity;
        this.speaker = speaker;
    }

    /**
     * Putting the speaker first selects kind 1, the YouTube link.
     */
    public SpeakerClickListener(Speaker speaker, SpeakerActivity speakerActivity) {
        this.kind = 1;
        this.speaker = speaker;
        this.activity = speakerActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        switch (this.kind) {
            case 1: {
                Speaker speaker = this.speaker;
                SpeakerActivity speakerActivity = this.activity;
                SpeakerActivity.Companion companion = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intrinsics.checkNotNullParameter(speakerActivity, "this$0");
                String link = speaker.socialYouTube;
                // socialYouTube must not be null; this check throws NullPointerException
                // otherwise.
                Intrinsics.checkNotNullExpressionValue(link, "speaker.socialYouTube");
                // Text containing "http" opens as typed. Text without "http" but containing
                // "youtube" also opens as typed. Only text with neither gets the prefix, so
                // "c/talks" becomes the base address plus "c/talks".
                if (!kotlin.text.StringsKt.contains(link, "http", false)) {
                    link = speaker.socialYouTube;
                    Intrinsics.checkNotNullExpressionValue(link, "speaker.socialYouTube");
                    if (!kotlin.text.StringsKt.contains(link, "youtube", false)) {
                        i = 1;
                    }
                    if (i != 0) {
                        link = Intrinsics.stringPlus("https://www.youtube.com/", speaker.socialYouTube);
                        ActivityUtilsKt.openLink(speakerActivity, link);
                        return;
                    }
                }
                link = speaker.socialYouTube;
                // Shared exit for both "open as typed" cases; it reads the field again rather than
                // reusing link.
                Intrinsics.checkNotNullExpressionValue(link, "{\n                speake\u2026cialYouTube\n            }");
                ActivityUtilsKt.openLink(speakerActivity, link);
                return;
            }
            default: {
                SpeakerActivity speakerActivity = this.activity;
                Speaker speaker = this.speaker;
                SpeakerActivity.Companion companion = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(speakerActivity, "this$0");
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intent intent = new Intent(speakerActivity, GalleryDetailActivity.class);
                // The photo URL is wrapped in a ContestCampaign and passed as a Campaign under the
                // "photo" extra.
                Campaign campaign = new ContestCampaign();
                campaign.photo = speaker.getPhotoUrl();
                intent.putExtra("photo", campaign);
                speakerActivity.startActivity(intent, null);
                // The empty exit animation keeps the speaker screen still while the gallery slides
                // in from the right.
                speakerActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.empty);
            }
        }
    }
}
