/*
 * A Glide target for an ImageView that keeps an Animatable resource running in step with the
 * lifecycle. Start, failure and clear each pass null through setResourceInternal, which resets the
 * tracked animatable, and then show the placeholder or error drawable. onStart and onStop resume
 * or pause the animation. Subclasses supply setResource to put a resource of their own type into
 * the view.
 */
package app.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {
    public Animatable animatable;

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        setResourceInternal(null);
        setDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        setResourceInternal(null);
        setDrawable(placeholderDrawable);
    }

    @Override
    public final void onResourceReady(Z resource, Transition<? super Z> transition) {
        // When transition returns true, it has already put the resource into the view through this
        // adapter, so only the animatable is recorded and started.
        if (transition == null || !transition.transition(resource, this)) {
            setResourceInternal(resource);
        } else if (resource instanceof Animatable) {
            Animatable animatable2 = (Animatable) resource;
            this.animatable = animatable2;
            animatable2.start();
        } else {
            this.animatable = null;
        }
    }

    public final void setResourceInternal(Z z) {
        setResource(z);
        // Keeping the reference lets onStop and onLoadCleared stop the animation later; a resource
        // that is not animated clears the reference.
        if (z instanceof Animatable) {
            Animatable animatable2 = (Animatable) z;
            this.animatable = animatable2;
            animatable2.start();
            return;
        }
        this.animatable = null;
    }

    public final void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public final Drawable getCurrentDrawable() {
        return ((ImageView) this.view).getDrawable();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // The current animation is stopped before setResourceInternal(null) drops the reference,
        // after which it could no longer be stopped.
        Animatable animatable2 = this.animatable;
        if (animatable2 != null) {
            animatable2.stop();
        }
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public final void onStart() {
        Animatable animatable2 = this.animatable;
        if (animatable2 != null) {
            animatable2.start();
        }
    }

    @Override
    public final void onStop() {
        Animatable animatable2 = this.animatable;
        if (animatable2 != null) {
            animatable2.stop();
        }
    }

    public ImageViewTarget(ImageView imageView) {
        super(imageView);
    }

    public abstract void setResource(Z z);
}
