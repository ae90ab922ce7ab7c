package screens;

import android.view.View;

import app.handlers.ActionClickListener3;

import pl.elnobex.mkonferencja.activities.ProfileActivity;

/**
 * The profile's "show more" button: expands the collapsed description or collapses it again, as
 * ActionClickListener3's profile-description action does.
 */
public final class ShowMoreClickListener implements View.OnClickListener {
    private final ActionClickListener3 toggle;

    public ShowMoreClickListener(ProfileActivity profileActivity, CharSequence description) {
        this.toggle = new ActionClickListener3(profileActivity, description);
    }

    @Override
    public void onClick(View v) {
        toggle.onClick(v);
    }
}
