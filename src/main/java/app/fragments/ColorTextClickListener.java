/*
 * Click handler for the partner detail screen that opens a partner URL in a custom tab tinted with
 * the conference color. The action given at construction picks the URL: 0 opens the partner's
 * link, and any other value opens its Facebook address. Both branches read the color from the app
 * singleton's conference config at click time, so a changed color takes effect on the next click.
 */
package app.fragments;

import android.view.View;

import app.model.Partner;
import app.nav.AppHelpers;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public final /* synthetic */ class ColorTextClickListener implements View.OnClickListener {
    /**
     * Set by whoever creates the listener; only 0 is matched, and every other value falls to the
     * default branch.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ PartnerDetailFragment fragment;

    public /* synthetic */ ColorTextClickListener(PartnerDetailFragment partnerDetailFragment, int action) {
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
                // A missing config and a config without a primary color both give null here, and
                // both end in the same fallback.
                Integer color = config == null ? null : config.primaryColor;
                // Falls back to the app's primary color when the conference sets none
                int colorWithDefault;
                if (color == null) {
                    MKApp app1 = MKApp.instance;
                    colorWithDefault = androidx.core.content.ContextCompat.getColor(app1, R.color.primary);
                } else {
                    colorWithDefault = color;
                }
                Partner partner = partnerDetailFragment.partner;
                // When the fragment holds no partner, null is passed as the URL.
                AppHelpers.openCustomTab(partnerDetailFragment, colorWithDefault, partner != null ? partner.link : null);
                return;
            default:
                PartnerDetailFragment partnerDetailFragment2 = this.fragment;
                PartnerDetailFragment.Companion companion2 = PartnerDetailFragment.Companion;
                MKApp app2 = MKApp.instance;
                ConferenceConfig config2 = app2.getFolder();
                Integer color2 = config2 == null ? null : config2.primaryColor;
                int colorWithDefault2;
                if (color2 == null) {
                    MKApp app3 = MKApp.instance;
                    colorWithDefault2 = androidx.core.content.ContextCompat.getColor(app3, R.color.primary);
                } else {
                    colorWithDefault2 = color2;
                }
                Partner partner2 = partnerDetailFragment2.partner;
                // Same color logic as case 0, but the URL comes from the partner's Facebook field.
                AppHelpers.openCustomTab(partnerDetailFragment2, colorWithDefault2, partner2 != null ? partner2.socialFacebook : null);
                return;
        }
    }
}
