package app.transcode.policy;

import android.media.MediaFormat;

import java.util.List;

import transcode.TrackResult;

/**
 * `TrackStrategy` decides how a track will be transcoded.
 */
public interface TrackStrategy {
    /**
     * Fills in the output format for a track. See MediaFormat.KEY_XXX
     *
     * @param inputFormats contains all track formats of one type.
     * @param outputFormat to configure data that will be encoded. See MediaFormat.KEY_XXX
     * @return {@link TrackResult}
     */
    TrackResult apply(List<MediaFormat> inputFormats, MediaFormat outputFormat);
}
