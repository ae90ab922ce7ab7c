/*
 * A minimal Glide target that reports Integer.MIN_VALUE for both width and height, which is
 * Glide's Target.SIZE_ORIGINAL and means the load keeps the source's own size. Beyond that it only
 * stores the Request handed to it. Its lifecycle callbacks are empty, and of the callbacks it
 * implements, only onLoadFailed is left open to override.
 */
package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public abstract class BaseTarget<T> implements Target<T> {
    public final int height;
    public final int width;
    public Request request;

    @Override
    public final void getSize(SizeReadyCallback callback) {
        // The size is reported at once, so removeCallback never has a pending callback to drop.
        callback.onSizeReady(width, height);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void removeCallback(SizeReadyCallback callback) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public final Request getRequest() {
        return this.request;
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
    }

    public BaseTarget() {
        // Both fields get SIZE_ORIGINAL once Glide accepts that value as a valid dimension.
        if (Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            this.width = Integer.MIN_VALUE;
            this.height = Integer.MIN_VALUE;
            return;
        }
        throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648");
    }
}
