package app.transcode.policy;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.List;

import com.otaliastudios.transcoder.common.TrackStatus;

/**
 * Builds the audio output format from the input track formats and the {@link Config}.
 * Config values left unset (-1, or {@link Long#MIN_VALUE} for the bit rate) are derived from the inputs.
 */
public final class AudioFormatStrategy implements TrackStrategy {
    public static final class Config {
        public String mimeType;
        public long bitrate;
        public int sampleRate;
        public int channelCount;
    }

    public AudioFormatStrategy.Config config;

    /**
     * @param config output format settings
     */
    public AudioFormatStrategy(final Config config) {
        this.config = config;
    }

    @Override
    public final TrackStatus createOutputFormat(final List<MediaFormat> inputFormats, final MediaFormat outputFormat) {
        // Use highest channel count
        int channels = 0;
        // Unset (-1) takes the highest channel count of all inputs; with an empty input list it
        // stays 0.
        if (config.channelCount == -1) {
            // The cast means inputFormats must be an ArrayList; any other List type throws
            // ClassCastException here.
            for (final MediaFormat format : (ArrayList<MediaFormat>)inputFormats) {
                channels = Math.max(channels, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            }
        } else {
            channels = config.channelCount;
        }

        // Use lowest sample rate
        int sampleRate = Integer.MAX_VALUE;
        // Unset (-1) takes the lowest input sample rate; with an empty input list it stays
        // Integer.MAX_VALUE.
        if (config.sampleRate == -1) {
            for (final MediaFormat format : (ArrayList<MediaFormat>)inputFormats) {
                sampleRate = Math.min(sampleRate, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            }
        } else {
            sampleRate = config.sampleRate;
        }

        // Use computed bitrate
        long bitrate = 0;
        // The input bit rate is reused only for exactly one input with channel count, sample rate
        // and bit rate all unset. Any configured value forces a derived or configured bit rate.
        if (((ArrayList)inputFormats).size() == 1
             && config.channelCount == -1
             && config.sampleRate == -1
             && config.bitrate == Long.MIN_VALUE
             && inputFormats.get(0).containsKey(MediaFormat.KEY_BIT_RATE)) {
            // single input and nothing configured: keep the input's bit rate
            bitrate = inputFormats.get(0).getInteger(MediaFormat.KEY_BIT_RATE);
        } else {
            // For example, 44100 Hz and 2 channels give 16 * 44100 * 2 * 0.75 = 1058400.
            if (config.bitrate == Long.MIN_VALUE) {
                // 75% of the raw 16-bit PCM bit rate
                bitrate = (long)(16L * sampleRate * channels * 0.75);
            } else {
                bitrate = config.bitrate;
            }
        }

        outputFormat.setString(MediaFormat.KEY_MIME, config.mimeType);
        outputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
        // The bit rate is stored as an int, so a configured value above Integer.MAX_VALUE does not
        // survive the cast.
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int)bitrate);
        // The MIME check ignores case. Only AAC output gets a profile key; other types get none.
        if (MediaFormat.MIMETYPE_AUDIO_AAC.equalsIgnoreCase(config.mimeType)) {
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        }
        return TrackStatus.COMPRESSING;
    }
}
