/*
 * Shows a wall comment notification for a push message, using the sender's photo when there is
 * one. With a photo, Glide loads it as a bitmap into a ChatImageTarget that carries the
 * notification texts; otherwise a default icon is used at once.
 */
package pl.elnobex.mkonferencja.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import talrolia.BitmapUtils;
import app.model.UserProfile;
import pl.elnobex.mkonferencja.MKApp;

public final class NotificationRunnable implements Runnable {

    public final String conferenceId;
    public final String title;

    public final String message;

    public final Integer number;

    public final UserProfile target;

    public final PushMessagingService service;

    public NotificationRunnable(final UserProfile target, final PushMessagingService service, final String conferenceId, final String title, final String message, final Integer number) {
        this.target = target;
        this.service = service;
        this.conferenceId = conferenceId;
        this.title = title;
        this.message = message;
        this.number = number;
    }

    @Override
    public final void run() {
        final UserProfile target = this.target;
        final PushMessagingService service = this.service;
        final String conferenceId = this.conferenceId;
        final String title = this.title;
        final String message = this.message;
        final Integer number = this.number;
        // A null profile or an empty photo takes the default-icon path.
        if (target != null && !TextUtils.isEmpty(target.photo)) {
            final com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(service).asBitmap().load(target.photo);
            request.into(new ChatImageTarget(service, title, message, conferenceId, number));
        } else {
            final Bitmap bitmap = BitmapUtils.defaultIcon(service.getApplicationContext());
            // Both branches make the same call, so whether the push belongs to the active
            // conference does not change what is shown.
            final boolean equals = TextUtils.equals(MKApp.instance.getSessionManager().activityId, conferenceId);
            if (!equals) {
                // A null number is shown as 0.
                service.showWallCommentNotification(title, message, conferenceId, (number != null) ? number : 0, bitmap);
            } else {
                service.showWallCommentNotification(title, message, conferenceId, (number != null) ? number : 0, bitmap);
            }
        }
    }
}
