/*
 * Finds which target classes a resource class can be transcoded to, using Entry records that each
 * pair a source class, a target class and a Glide transcoder.
 */
package app.image;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TranscoderRegistry {
    public final ArrayList transcoders = new ArrayList();

    public final synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> resourceClass, Class<R> transcodeClass) {
        ArrayList<Class<R>> arrayList;
        arrayList = new ArrayList<>();
        // When the resource already fits the requested type, no entry is consulted and the list
        // holds just that class. Otherwise the list collects each distinct target of the entries
        // that accept the resource and produce a subtype, in list order. For example, a Bitmap
        // requested as Drawable matches a Bitmap-to-BitmapDrawable entry. No match gives an empty
        // list.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            arrayList.add(transcodeClass);
        } else {
            Iterator iterator = this.transcoders.iterator();
            while (iterator.hasNext()) {
                Entry transcoderEntry = (Entry) iterator.next();
                if (transcoderEntry.fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(transcoderEntry.toClass)) {
                    Class targetClass = transcoderEntry.toClass;
                    if (!arrayList.contains(targetClass)) {
                        arrayList.add(targetClass);
                    }
                }
            }
        }
        return arrayList;
    }

    public static final class Entry<Z, R> {
        public final Class<Z> fromClass;
        public final Class<R> toClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(Class<Z> fromClass, Class<R> toClass, ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }
    }
}
