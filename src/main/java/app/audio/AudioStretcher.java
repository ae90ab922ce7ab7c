/*
 * Contract for writing 16-bit samples from an input buffer into an output buffer, with three
 * shared instances: pass-through, cutting and noise inserting.
 */
package app.audio;

import com.otaliastudios.transcoder.stretch.CutAudioStretcher;
import com.otaliastudios.transcoder.stretch.PassThroughAudioStretcher;

import java.nio.ShortBuffer;

public interface AudioStretcher {
    public static final PassThroughAudioStretcher DEFAULT_STRETCHER = new PassThroughAudioStretcher();
    public static final CutAudioStretcher SPEED_STRETCHER = new CutAudioStretcher();
    public static final NoiseInsertStretcher INSERT_STRETCHER = new NoiseInsertStretcher();

    void stretch(ShortBuffer input, ShortBuffer output, int channels);
}
