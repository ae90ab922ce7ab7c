/*
 * Passes a received push token on to PushMessagingService together with the active group's guid,
 * the current conference id and language.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import pl.elnobex.mkonferencja.MKApp;

/*
    Sends a received push token to the server while a session token is present.
 */
public final class TokenListener implements OnSuccessListener<String> {

    public final boolean flag;
    public final Context context;

    public TokenListener(final Context context, final boolean flag) {
        this.context = context;
        this.flag = flag;
    }

    @Override
    public final void onSuccess(final String o) {
        final Context context = this.context;
        final boolean b = this.flag;
        final String token = (String) o;
        // Without a session token the push token is dropped here and not retried.
        if (MKApp.instance.getStatsManager().getToken() != null) {
            final String key = ConferenceGroupManager.getActiveGroupGuid(true);
            final String conferenceId = MKApp.instance.getSessionManager().activityId;
            // flag is passed through unchanged; a null activityId is sent as is.
            PushMessagingService.Companion.sendRegistrationToServer(context, token, key, conferenceId, MKApp.instance.getSessionManager().activityName, b);
        }
    }
}
