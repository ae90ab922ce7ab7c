/*
 * Handles two actions on the user screen, chosen by $r8$classId. Selector 0 builds a Xing profile
 * link from the form field and opens it. Any other selector opens WebActivity with a privacy
 * policy URL taken from the loaded ConferenceGroup. Which of the group's two policy URLs is used
 * depends on the stored user profile.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import app.account.UserManager;
import app.binding.FormScreenBinding;
import app.listeners.ActivityUtilsKt;
import app.model.ConferenceGroup;
import app.model.UserProfile;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.UserActivity;
import pl.elnobex.mkonferencja.activities.WebActivity;
import kotlin.jvm.internal.Intrinsics;

public final class UserProfileListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ UserActivity f$0;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String url;
        switch (this.$r8$classId) {
            case 0:
                UserActivity userActivity = this.f$0;
                int i = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(userActivity, "this$0");
                FormScreenBinding formScreenBinding = userActivity.binding;
                // An uninitialized binding throws UninitializedPropertyAccessException instead of
                // returning.
                if (formScreenBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String xing = formScreenBinding.editTextUserXing.getText().toString();
                Intrinsics.checkNotNullExpressionValue(xing, "binding.editTextUserXing.toString()");
                if (!kotlin.text.StringsKt.contains(xing, "http", false)) {
                    url = Intrinsics.stringPlus("https://www.xing.com/profile/", xing);
                } else {
                    url = xing;
                }
                ActivityUtilsKt.openLink(userActivity, url);
                return;
            default:
                UserActivity activity = (UserActivity) this.f$0;
                int j = UserActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                UserManager userManager = new UserManager(activity);
                UserProfile userProfile = userManager.getUserProfile();
                // MKApp.instance must already be set, or checkNotNull throws.
                Objects.requireNonNull(MKApp.Companion);
                MKApp app = MKApp.instance;
                Intrinsics.checkNotNull(app);
                ConferenceGroup conferenceGroup = app.getDataManager().getConferenceGroup();
                // If no conference group is loaded, the click does nothing.
                if (conferenceGroup != null) {
                    String detailUrl = conferenceGroup.mmRodoPolicy;
                    // mmRodoPolicy is used when there is no stored profile or when the profile is
                    // administratedByMM; rodoPolicy is used only for a profile with
                    // administratedByMM false.
                    if (userProfile != null && !userProfile.administratedByMM) {
                        detailUrl = conferenceGroup.rodoPolicy;
                    }
                    Intent intent = new Intent(activity, WebActivity.class);
                    // WebActivity receives the activity's current title and the chosen URL under
                    // the "detail" key.
                    intent.putExtra("title", activity.getTitle());
                    intent.putExtra("detail", detailUrl);
                    activity.startActivity(intent, null);
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
                    return;
                }
                return;
        }
    }

    public /* synthetic */ UserProfileListener(UserActivity userActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = userActivity;
    }
}
