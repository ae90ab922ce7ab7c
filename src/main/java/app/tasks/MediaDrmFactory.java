/*
 * Gives ExoPlayer a media DRM backend for a scheme UUID through one shared INSTANCE, trying
 * FrameworkMediaDrm first and returning a DummyExoMediaDrm when creation throws. It also carries
 * three static helpers unrelated to DRM: layout inflation, a size's area and a non-null check.
 */
package app.tasks;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import geometry.Size;

public final class MediaDrmFactory implements ExoMediaDrm.Provider {
    public static final MediaDrmFactory INSTANCE = new MediaDrmFactory();

    /**
     * Inflates layout resource i with the context of the first group and attaches the result to
     * the second group only when z is true.
     */
    public static View inflateView(ViewGroup viewGroup, int i, ViewGroup viewGroup2, boolean z) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup2, z);
    }

    /**
     * Multiplies in int, so 1920 by 1080 gives 2073600, but sizes whose product exceeds
     * Integer.MAX_VALUE wrap around.
     */
    public static int area(Size size) {
        int width = size.width();
        return size.height() * width;
    }

    /**
     * Only null passes; any non-null object throws a ClassCastException with no message.
     */
    public static void throwIfNotNull(Object object) {
        if (object != null) {
            throw new ClassCastException();
        }
    }

    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        try {
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME, e);
        } catch (Exception e) {
            new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e);
        }
        // any failure falls back to a backend that does nothing
        StringBuilder sb = new StringBuilder(String.valueOf(uuid).length() + 53);
        // The builder was sized as the UUID text length plus 53, which is 52 characters for this
        // prefix and one for the closing period.
        sb.append("Failed to instantiate a FrameworkMediaDrm for uuid: ");
        sb.append(uuid);
        sb.append(".");
        Log.e("FrameworkMediaDrm", sb.toString());
        return new DummyExoMediaDrm();
    }
}
