/*
 * Glide request manager whose builder factory l always produces GlideRequestBuilder and whose p
 * always applies options as GlideRequestOptions. Chained calls therefore keep those subclass
 * types, and asDrawable and loadDrawable build drawable requests through the same factory.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class ChatRoomExtras extends RequestManager {
    public ChatRoomExtras(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder l(Class resourceClass) {
        // Passes the fields q and r through unchanged, together with this manager and the
        // requested resource class.
        return new GlideRequestBuilder<>(q, this, resourceClass, r);
    }

    @Override
    public final GlideRequestBuilder<Bitmap> m() {
        // Builds a Bitmap request through l, then applies RequestManager.A to it. The cast holds
        // because l only returns GlideRequestBuilder.
        return (GlideRequestBuilder) l(Bitmap.class).A_2(RequestManager.A);
    }

    public final RequestBuilder asDrawable() {
        return (GlideRequestBuilder) l(Drawable.class);
    }

    public final GlideRequestBuilder<Drawable> loadDrawable(String string) {
        return ((GlideRequestBuilder) asDrawable()).load(string);
    }

    @Override
    public final void p(RequestOptions requestOptions) {
        // Options already of the subclass type go through as they are. Any other options are first
        // passed to applyOptions on a new GlideRequestOptions.
        if (requestOptions instanceof GlideRequestOptions) {
            super.p(requestOptions);
        } else {
            super.p(new GlideRequestOptions().applyOptions(requestOptions));
        }
    }
}
