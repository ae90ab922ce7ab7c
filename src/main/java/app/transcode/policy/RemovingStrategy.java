/*
 * Ignores the input formats, leaves the output format untouched and returns REMOVING, so the track
 * is dropped from the transcoded output.
 */
package app.transcode.policy;

import android.media.MediaFormat;

import java.util.List;

import com.otaliastudios.transcoder.common.TrackStatus;

public final class RemovingStrategy implements TrackStrategy {
    @Override
    public final TrackStatus createOutputFormat(final List<MediaFormat> inputFormats, final MediaFormat outputFormat) {
        return TrackStatus.REMOVING;
    }
}
