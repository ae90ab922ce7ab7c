/*
 * RequestOptions subclass whose overrides call the superclass and cast the result to
 * GlideRequestOptions, so option chains keep this type. ChatRoomExtras relies on applyOptions to
 * turn any options object into this type before passing it on. j sets J itself, and clone goes
 * through d_5.
 */
package pl.elnobex.mkonferencja.manager;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {
    @Override
    public final BaseRequestOptions a(BaseRequestOptions options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final BaseRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public final Object clone() {
        // clone goes through the superclass's d_5 rather than Object.clone, so a copy follows the
        // same path as d_5.
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public final BaseRequestOptions d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public final BaseRequestOptions e(Class resourceClass) {
        return (GlideRequestOptions) super.e(resourceClass);
    }

    @Override
    public final BaseRequestOptions f(x3.l_2 strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @Override
    public final BaseRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    public final BaseRequestOptions h(e4.l_2 strategy) {
        return (GlideRequestOptions) super.h(strategy);
    }

    @Override
    public final BaseRequestOptions j() {
        // Sets J on this instance and returns it, without calling the superclass.
        J = true;
        return this;
    }

    @Override
    public final BaseRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public final BaseRequestOptions l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public final BaseRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public final BaseRequestOptions o(int width, int height) {
        return (GlideRequestOptions) super.o(width, height);
    }

    @Override
    public final BaseRequestOptions p(int value) {
        return (GlideRequestOptions) super.p(value);
    }

    @Override
    public final BaseRequestOptions q() {
        return (GlideRequestOptions) super.q();
    }

    @Override
    public final BaseRequestOptions s(Option option, Object value) {
        return (GlideRequestOptions) super.s(option, value);
    }

    @Override
    public final BaseRequestOptions t(v3.e_2 key) {
        return (GlideRequestOptions) super.t(key);
    }

    @Override
    public final BaseRequestOptions u() {
        return (GlideRequestOptions) super.u();
    }

    @Override
    public final BaseRequestOptions v() {
        return (GlideRequestOptions) super.v();
    }

    @Override
    public final BaseRequestOptions y() {
        return (GlideRequestOptions) super.y();
    }

    public final GlideRequestOptions applyOptions(BaseRequestOptions<?> options) {
        // Calls the superclass's a on this instance with the given options and returns the result
        // typed as GlideRequestOptions. ChatRoomExtras calls it on a freshly built object.
        return (GlideRequestOptions) super.a(options);
    }
}
