/*
 * Glide RequestBuilder subclass whose overrides call the superclass and cast the result back to
 * GlideRequestBuilder. A chain of calls therefore keeps returning this type, and its typed helpers
 * such as load stay reachable. Most overrides add nothing beyond that cast. The exceptions: j sets
 * the field J itself and returns this, d_5 returns clone, and a forwards to the superclass's A_2.
 * ChatRoomExtras creates these builders through its l method.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    @Override
    public final RequestBuilder H(Object model) {
        // Forwards to I, so loading through H and loading through load take the same path.
        return (GlideRequestBuilder) I(model);
    }

    public final GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder) I(string);
    }

    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder A_2(BaseRequestOptions options) {
        // The cast keeps the subclass type, so a caller such as ChatRoomExtras.m can keep chaining
        // typed calls.
        return (GlideRequestBuilder) super.A_2(options);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> g() {
        return (GlideRequestBuilder) super.g();
    }

    /**
     * Because the listener is typed by TranscodeType, only listeners for this builder's result
     * type are accepted.
     */
    public final GlideRequestBuilder<TranscodeType> G(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.G(listener);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> p(int value) {
        return (GlideRequestBuilder) super.p(value);
    }

    public final GlideRequestBuilder applyOption() {
        // Makes the same superclass u call as the u override, but the return type is already
        // GlideRequestBuilder, so callers need no cast.
        return (GlideRequestBuilder) super.u();
    }

    /**
     * The transition options must accept TranscodeType, which ties them to this builder's result
     * type.
     */
    public final GlideRequestBuilder<TranscodeType> K(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.K(transitionOptions);
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions options) {
        // This override of a calls the superclass's A_2, not its a, so it behaves exactly like the
        // A_2 override above.
        return (GlideRequestBuilder) super.A_2(options);
    }

    @Override
    public final BaseRequestOptions d_5() {
        // Returns clone(), whose override already yields a GlideRequestBuilder.
        return clone();
    }

    @Override
    public final BaseRequestOptions e(Class resourceClass) {
        return (GlideRequestBuilder) super.e(resourceClass);
    }

    @Override
    public final BaseRequestOptions f(x3.l_2 strategy) {
        return (GlideRequestBuilder) super.f(strategy);
    }

    @Override
    public final BaseRequestOptions h(e4.l_2 strategy) {
        return (GlideRequestBuilder) super.h(strategy);
    }

    @Override
    public final BaseRequestOptions j() {
        // Sets J directly, without calling the superclass, and returns this same builder rather
        // than a copy.
        J = true;
        return this;
    }

    @Override
    public final BaseRequestOptions k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public final BaseRequestOptions l() {
        return (GlideRequestBuilder) super.l();
    }

    @Override
    public final BaseRequestOptions m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public final BaseRequestOptions o(int width, int height) {
        return (GlideRequestBuilder) super.o(width, height);
    }

    @Override
    public final BaseRequestOptions q() {
        return (GlideRequestBuilder) super.q();
    }

    @Override
    public final BaseRequestOptions s(Option option, Object value) {
        return (GlideRequestBuilder) super.s(option, value);
    }

    @Override
    public final BaseRequestOptions t(v3.e_2 key) {
        return (GlideRequestBuilder) super.t(key);
    }

    @Override
    public final BaseRequestOptions u() {
        return (GlideRequestBuilder) super.u();
    }

    @Override
    public final BaseRequestOptions v() {
        return (GlideRequestBuilder) super.v();
    }

    @Override
    public final BaseRequestOptions y() {
        return (GlideRequestBuilder) super.y();
    }

    @Override
    public final RequestBuilder z(RequestListener listener) {
        return (GlideRequestBuilder) super.z(listener);
    }
}
