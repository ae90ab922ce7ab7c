package app.audio;

import app.buffers.BufferUtils;
import app.reports.ReportParser;

import java.nio.ShortBuffer;

/**
 * Fills output from input; stereo samples are interleaved, one short per channel per frame.
 */
public interface AudioStretcher {
    /**
     * Shared instances used as stateless strategies.
     */
    public static final ReportParser DEFAULT_STRETCHER = new ReportParser();
    public static final BufferUtils SPEED_STRETCHER = new BufferUtils();
    public static final NoiseInsertStretcher INSERT_STRETCHER = new NoiseInsertStretcher();

    void stretch(ShortBuffer input, ShortBuffer output, int channels);
}
