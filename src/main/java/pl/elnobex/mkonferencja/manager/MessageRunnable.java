/*
 * Runs one of two deferred actions, picked by the constructor that built it. Kind 0 loads a chat
 * room's avatar with Glide as a bitmap and hands it to a NotificationImageTarget together with the
 * title, message and extra strings. Kind 1 calls changePassword on the UserManager behind an
 * AccountRequestCallback with the three strings and a callback.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.UserManager;
import app.account.ResultCallback;
import app.chat.ChatRoom;

public final class MessageRunnable implements Runnable {

    public final String title;
    public final String message;
    public final String extra;
    public final Object target;
    /**
     * Holds a ChatRoom for kind 0 and a ResultCallback for kind 1; run casts it to match.
     */
    public final Object payload;
    public final int kind;

    @Override
    public final void run() {
        // kind is set only by the two constructors, so only 0 and 1 occur.
        switch (this.kind) {
            case 0: {
                final PushMessagingService target = (PushMessagingService) this.target;
                final ChatRoom room = (ChatRoom) this.payload;
                final String title = this.title;
                final String message = this.message;
                final String extra = this.extra;
                // Glide.with(target) ties the load to the service's context; the bitmap arrives
                // later in the target, not in this method.
                final com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> request = com.bumptech.glide.Glide.with(target).asBitmap().load(room.avatar);
                request.into(new NotificationImageTarget(target, title, message, extra, room));
                return;
            }
            default: {
                final UserManager.AccountRequestCallback target2 = (UserManager.AccountRequestCallback) this.target;
                final String title2 = this.title;
                final String message2 = this.message;
                final String extra2 = this.extra;
                final ResultCallback callback2 = (ResultCallback) this.payload;
                final UserManager accountClient = target2.outer;
                accountClient.changePassword(title2,message2,extra2,callback2);
            }
        }
    }

    public MessageRunnable(final PushMessagingService target, final ChatRoom room, final String title, final String message, final String extra) {
        this.kind = 0;
        this.target = target;
        this.payload = room;
        this.title = title;
        this.message = message;
        this.extra = extra;
    }
    public MessageRunnable(final UserManager.AccountRequestCallback target, final String title, final String message, final String extra, final ResultCallback callback) {
        this.kind = 1;
        this.target = target;
        this.title = title;
        this.message = message;
        this.extra = extra;
        this.payload = callback;
    }
}
