package app.transcode.policy;

import android.media.MediaFormat;

import java.util.List;

import com.otaliastudios.transcoder.common.TrackStatus;

/**
 * `TrackStrategy` decides how a track will be transcoded.
 */
public interface TrackStrategy extends com.otaliastudios.transcoder.strategy.TrackStrategy {
    /**
     * Fills in the output format for a track. See MediaFormat.KEY_XXX
     *
     * @param inputFormats contains all track formats of one type.
     * @param outputFormat to configure data that will be encoded. See MediaFormat.KEY_XXX
     * @return {@link TrackStatus}
     */
    TrackStatus createOutputFormat(List<MediaFormat> inputFormats, MediaFormat outputFormat);
}
