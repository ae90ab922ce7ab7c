/*
 * The contract between a Glide load and its destination: a size lookup, request storage, callbacks
 * for start, failure, readiness and clearing, and the lifecycle events inherited from
 * LifecycleListener.
 */
package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

public interface Target<R> extends LifecycleListener {
    Request getRequest();

    void getSize(SizeReadyCallback callback);

    void onLoadCleared(Drawable placeholderDrawable);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadStarted(Drawable placeholderDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    void removeCallback(SizeReadyCallback callback);

    void setRequest(Request request);
}
