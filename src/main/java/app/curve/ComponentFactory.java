/*
 * Builds either app components or image-sampling helpers, depending on which constructor ran, and
 * stores different things in the same three Object fields. The builder constructor fills them with
 * Builders that build() combines into a Component. The no-argument constructor puts BoundedStores
 * of 1024 and 8192 entries in two of them, and getCustomKeys and setCustomKey read the first
 * through keyStore. The Class constructor stores the image class, an ImageLineIntegral and a
 * matching GImageGray accessor for the contour subclasses. Each method casts the fields to the
 * type its constructor put there.
 */
package app.curve;

import android.util.Log;

import boofcv.core.image.FactoryGImageGray;
import boofcv.core.image.GImageGray;
import app.component.CacheEntry;
import app.component.Component;
import app.component.ComponentSource;
import boofcv.struct.image.GrayU8;
import boofcv.struct.image.GrayS64;
import boofcv.struct.image.GrayF32;
import boofcv.struct.image.GrayS16;
import boofcv.struct.image.GrayF64;
import boofcv.struct.image.GrayS8;
import boofcv.struct.image.GrayS32;
import boofcv.struct.image.GrayU16;
import app.inject.Builder;
import boofcv.alg.interpolate.ImageLineIntegral;
import app.settings.Settings;
import app.store.BoundedStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ComponentFactory implements Builder {
   public Object keyStore;
   public Object decoder;

   public Object loader;

   public ComponentFactory() {
        this.loader = null;
        this.keyStore = new BoundedStore(1024);
        this.decoder = new BoundedStore(8192);
    }

    public ComponentFactory(Builder factory, Builder factory2, Builder factory3) {
        this.loader = factory;
        this.keyStore = factory2;
        this.decoder = factory3;
    }

    @Override
    public final Object build() {
        // Each field is cast to Builder, so this needs the three-Builder constructor; the other
        // constructors leave null or non-Builder values in these fields.
        return new Component((ComponentSource) ((Builder) loader).build(), (CacheEntry) ((Builder) keyStore).build(), (Settings) ((Builder) decoder).build());
    }

    public final Map getCustomKeys() {
        BoundedStore boundedStore = (BoundedStore) keyStore;
        synchronized (boundedStore) {
            // Entries are copied under the store's lock, so later puts do not change the returned
            // read-only map.
            return Collections.unmodifiableMap(new HashMap(boundedStore.entries));
        }
    }

    public final void setCustomKey(String string) {
        BoundedStore boundedStore = (BoundedStore) keyStore;
        synchronized (boundedStore) {
            // The key is the sanitized literal "slug" whatever the argument; only the value
            // varies.
            String key = boundedStore.sanitize("slug");
            // A full store still accepts an overwrite of an existing key; only a new key is
            // dropped, with a warning.
            if (boundedStore.entries.size() >= boundedStore.maxEntries) {
                if (!boundedStore.entries.containsKey(key)) {
                    Log.w((String)"FirebaseCrashlytics", (String)("Ignored entry \"slug\" when adding custom keys. Maximum allowable: " + boundedStore.maxEntries), null);
                    return;
                }
            }
            // A null value is stored as an empty string rather than being sanitized.
            boundedStore.entries.put(key, string == null ? "" : boundedStore.sanitize(string));
            return;
        }
    }

    public ComponentFactory(Class imageType) {
        this.loader = imageType;
        this.keyStore = new ImageLineIntegral();
        // picks the pixel accessor matching the image class
        GImageGray codec;
        if (imageType == GrayU16.class) {
            codec = new FactoryGImageGray.GSingle_U16(null);
        } else if (imageType == GrayS8.class) {
            codec = new FactoryGImageGray.GSingle_S8(null);
        } else if (imageType == GrayS32.class) {
            codec = new FactoryGImageGray.GSingle_S32(null);
        } else if (imageType == GrayF32.class) {
            codec = new FactoryGImageGray.GSingle_F32(null);
        } else if (imageType == GrayS16.class) {
            codec = new FactoryGImageGray.GSingle_S16(null);
        } else if (imageType == GrayF64.class) {
            codec = new FactoryGImageGray.GSingle_F64(null);
        } else if (imageType == GrayU8.class) {
            codec = new FactoryGImageGray.GSingle_U8(null);
        } else {
            // Any class other than the eight listed gray types is rejected.
            if (imageType != GrayS64.class) {
                throw new IllegalArgumentException("Unknown image type: " + imageType);
            }
            codec = new FactoryGImageGray.GSingle_I64(null);
        }
        this.decoder = codec;
    }
}
