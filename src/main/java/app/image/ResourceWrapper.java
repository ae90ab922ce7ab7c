/*
 * Adapts one delegate object to several callback interfaces, and each method casts delegate to the
 * type it needs. An instance therefore works only for the interface that matches what it was built
 * with. The int constructor picks the delegate: 6 gives an EAN-13 encoder, 7 a pattern for two
 * signed decimals, 8 a HashMap, and any other value leaves it null.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import assetpacks.ContextProvider;
import assetpacks.PackStorage;

import barcode.BarcodeType;
import barcode.BarcodeWriter;

import bitmap.LazyBitmapDrawableResource;

import bundles.BundleHandler;

import com.google.firebase.messaging.FirebaseMessaging;

import ean.Ean13Encoder;

import engine.Resource;

import grid.BitGrid;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import load.Options;

import messaging.TopicSubscriptions;

import playcore.Provider;

import services.ServiceBinding;

import state.StateHolder;

import tasks.SuccessListener;

public final class ResourceWrapper implements ResourceTranscoder, Provider, BundleHandler, SuccessListener, BarcodeWriter {
    public Object delegate;

    public ResourceWrapper(Object delegate) {
        this.delegate = delegate;
    }

    public ResourceWrapper(ServiceBinding binding) {
        Objects.requireNonNull(binding, "null reference");
        this.delegate = binding;
    }

    public ResourceWrapper(Resources resources) {
        this.delegate = resources;
    }

    public ResourceWrapper(int mode) {
        if (mode != 6) {
            if (mode != 7) {
                if (mode != 8) {
                    return;
                }
                this.delegate = new HashMap();
                return;
            }
            // Each group matches a sign followed by digits and dots, so "+12.5-3" splits into
            // "+12.5" and "-3".
            this.delegate = Pattern.compile("([+\\-][0-9.]+)([+\\-][0-9.]+)");
            return;
        }
        this.delegate = new Ean13Encoder();
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        return LazyBitmapDrawableResource.obtain((Resources) this.delegate, resource);
    }

    @Override
    public final Object get() {
        // The delegate itself is cast to ContextProvider to get the context, and each call builds
        // a new PackStorage.
        Context context = ((ContextProvider) ((Provider) this.delegate)).getContext();
        return new PackStorage(context);
    }

    @Override
    public final void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.delegate;
        TopicSubscriptions subscriptions = (TopicSubscriptions) obj;
        // syncIfNeeded runs only when firebaseMessaging.g.b() returns true; otherwise the
        // delivered subscriptions are ignored.
        if (firebaseMessaging.g.b()) {
            subscriptions.syncIfNeeded();
        }
    }

    @Override
    public final void onRestore(Bundle bundle) {
        ((StateHolder) this.delegate).restore();
    }

    @Override
    public final BitGrid encode(String str, BarcodeType type, Map map) {
        if (type != BarcodeType.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(String.valueOf(type)));
        }
        // A UPC-A code is encoded as EAN-13 with a leading zero, so the 12 digits 036000291452
        // become 0036000291452.
        return ((Ean13Encoder) this.delegate).encode("0".concat(str), BarcodeType.EAN_13, map);
    }
}
