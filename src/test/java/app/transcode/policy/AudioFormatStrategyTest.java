/*
 * Runs under Robolectric, since MediaFormat is an Android class, to check which output audio
 * format AudioFormatStrategy picks from several raw inputs and that RemovingStrategy drops the
 * track.
 */
package app.transcode.policy;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackStatus;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioFormatStrategyTest {

    /**
     * Builds a raw PCM audio format with only the mime type, sample rate and channel count set.
     */
    private static MediaFormat audio(int sampleRate, int channels) {
        return MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, sampleRate, channels);
    }

    @Test
    public void unsetConfigTakesMostChannelsLowestRateAndDerivedBitrate() {
        AudioFormatStrategy.Config config = new AudioFormatStrategy.Config();
        // -1 for channels and rate and Long.MIN_VALUE for bitrate leave these values unset, so the
        // strategy derives them from the inputs.
        config.channelCount = -1;
        config.sampleRate = -1;
        config.bitrate = Long.MIN_VALUE;
        config.mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
        ArrayList<MediaFormat> inputs = new ArrayList<>();
        inputs.add(audio(48000, 1));
        inputs.add(audio(44100, 2));
        MediaFormat output = new MediaFormat();

        TrackStatus status = new AudioFormatStrategy(config).createOutputFormat(inputs, output);

        assertEquals(TrackStatus.COMPRESSING, status);
        assertEquals(MediaFormat.MIMETYPE_AUDIO_AAC, output.getString(MediaFormat.KEY_MIME));
        // The inputs are 48000 Hz mono and 44100 Hz stereo; the lower rate and the higher channel
        // count are both taken, even though they come from different inputs.
        assertEquals(44100, output.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(2, output.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        // 1058400 is 2 channels times 44100 Hz times 12, so the derived bitrate follows from both
        // chosen values.
        assertEquals(1058400, output.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(MediaCodecInfo.CodecProfileLevel.AACObjectLC, output.getInteger(MediaFormat.KEY_AAC_PROFILE));
    }

    @Test
    public void removingStrategyDropsTheTrack() {
        ArrayList<MediaFormat> inputs = new ArrayList<>();
        inputs.add(audio(44100, 2));

        assertEquals(TrackStatus.REMOVING, new RemovingStrategy().createOutputFormat(inputs, new MediaFormat()));
    }
}
