package app.transcode.policy;

import android.media.MediaFormat;

import java.util.List;

import transcode.TrackResult;

/**
 * Leaves outputFormat untouched and always reports REMOVING, whatever the inputs.
 */
public final class RemovingStrategy implements TrackStrategy {
    @Override
    public final TrackResult apply(final List<MediaFormat> inputFormats, final MediaFormat outputFormat) {
        return TrackResult.REMOVING;
    }
}
