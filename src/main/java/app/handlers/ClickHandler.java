/*
 * Stores a target, a value and a kind, then casts target and value in onClick to the types that
 * kind expects: the login activity with its terms text for kind 0, or the info fragment with its
 * conference otherwise. A mismatched pairing fails with ClassCastException only when the view is
 * clicked.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import app.fragments.ConferenceInfoFragment;
import app.model.Conference2;
import app.nav.AppHelpers;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.PrivacyPolicyActivity;

/**
 * Kind 0 opens the terms screen from the login screen; any other kind opens the conference's Twitter link.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object value;

    /**
     * Argument order is target, value, kind.
     */
    public ClickHandler(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) target;
                String terms = (String) value;
                LoginActivity.Companion companion = LoginActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(terms, "$terms");
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                // The terms reach the policy screen as the "text" extra, with the "regulations"
                // flag set to true.
                intent.putExtra("regulations", true);
                intent.putExtra("text", terms);
                activity.startActivity(intent);
                // The slide-in animation is applied right after starting the screen.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                break;
            }
            default: {
                ConferenceInfoFragment fragment = (ConferenceInfoFragment) target;
                Conference2 conference = (Conference2) value;
                ConferenceInfoFragment.Companion companion = ConferenceInfoFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(conference, "$conference");
                String twitter = conference.socialTwitter;
                // A null socialTwitter throws NullPointerException here, before any link is
                // opened.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(twitter, "conference.socialTwitter");
                // The value is passed unchanged, with no scheme added.
                AppHelpers.openUrl(fragment, twitter);
                break;
            }
        }
    }
}
