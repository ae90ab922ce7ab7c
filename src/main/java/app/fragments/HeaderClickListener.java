/*
 * Click handler for the partner detail screen whose action, fixed at construction, picks the
 * effect. Action 0 opens the partner's link in a custom tab tinted with the conference primary
 * color, and any other value dials the partner's phone number. The partner is fetched through
 * getPartner at click time, so the listener follows whichever partner the fragment holds at that
 * moment.
 */
package app.fragments;

import android.view.View;

import app.model.Partner;
import app.nav.AppHelpers;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public final /* synthetic */ class HeaderClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ PartnerDetailFragment fragment;

    public /* synthetic */ HeaderClickListener(PartnerDetailFragment partnerDetailFragment, int action) {
        this.action = action;
        this.fragment = partnerDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PartnerDetailFragment partnerDetailFragment = this.fragment;
                PartnerDetailFragment.Companion companion = PartnerDetailFragment.Companion;
                MKApp app = MKApp.instance;
                ConferenceConfig config = app.getFolder();
                // Null when the app has no conference config or the config leaves the color unset;
                // both cases use R.color.primary below.
                Integer color = config == null ? null : config.primaryColor;
                // Falls back to the app's primary color when the conference sets none
                int colorWithDefault;
                if (color == null) {
                    MKApp app1 = MKApp.instance;
                    colorWithDefault = androidx.core.content.ContextCompat.getColor(app1, R.color.primary);
                } else {
                    colorWithDefault = color;
                }
                Partner partner = partnerDetailFragment.getPartner();
                AppHelpers.openCustomTab(partnerDetailFragment, colorWithDefault, partner != null ? partner.link : null);
                return;
            default:
                PartnerDetailFragment partnerDetailFragment2 = this.fragment;
                PartnerDetailFragment.Companion companion2 = PartnerDetailFragment.Companion;
                Partner partner2 = partnerDetailFragment2.getPartner();
                String str;
                // The assignment inside the condition reads the phone only when a partner exists.
                // A missing partner and a missing phone both produce "0", so dialPhone always gets
                // a non-null string.
                if (partner2 == null || (str = partner2.socialPhone) == null) {
                    str = "0";
                }
                AppHelpers.dialPhone(partnerDetailFragment2, str);
                return;
        }
    }
}
