/*
 * Groups small static helpers with a MediaCodecSelector whose decoder lookup passes its arguments
 * straight to MediaCodecUtil; instance is a shared object of this class.
 */
package app.handlers;

import android.util.Log;

import java.util.List;

public final class ResultHelper implements com.google.android.exoplayer2.mediacodec.MediaCodecSelector {
    public static final ResultHelper instance = new ResultHelper();

    /**
     * If obj is a failed Kotlin Result, throwOnFailure rethrows its exception; otherwise a new
     * ObjectRef with a null element is returned.
     */
    public static kotlin.jvm.internal.Ref.ObjectRef emptyResult(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        return new kotlin.jvm.internal.Ref.ObjectRef<>();
    }

    /**
     * capacity only presizes the builder; the logged text is message followed by value, under the
     * given tag.
     */
    public static void logWarning(int capacity, String message, int value, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(message).append(value).toString());
    }

    /**
     * Subtracts offset, multiplies by scale, then adds shift; for example (5, 1, 2, 3) gives (4 ×
     * 2) + 3 = 11.
     */
    public static float scaleAndShift(float value, float offset, float scale, float shift) {
        return ((value - offset) * scale) + shift;
    }

    /**
     * Returns "OK" for 1, "BAD_CONFIG" for 2, and the four-letter text "null" for any other value.
     */
    public static String statusName(int i) {
        if (i == 1) {
            return "OK";
        }
        if (i == 2) {
            return "BAD_CONFIG";
        }
        return "null";
    }

    @Override
    public final List<com.google.android.exoplayer2.mediacodec.MediaCodecInfo> getDecoderInfos(String str, boolean firstFlag, boolean secondFlag) throws com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException {
        return com.google.android.exoplayer2.mediacodec.MediaCodecUtil.getDecoderInfos(str, firstFlag, secondFlag);
    }
}
