/*
 * Holds a pair of objects whose types depend on the constructor. With mode 3 the pair is one
 * reusable byte buffer and a DataOutputStream over it, which encode uses to serialize ExoPlayer
 * event messages. With any other mode the pair is two HashMaps, which getMap hands out. clear
 * drops both references.
 */
package app.assetpack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

public final class AssetPackInitializer {
    /**
     * holder and output are a buffer and a stream for mode 3, two maps for other modes, or
     * whatever the two-argument constructor is given.
     */
    public Object holder;
    public Object output;

    public AssetPackInitializer() {
    }

    public AssetPackInitializer(Object holder, Object output) {
        this.holder = holder;
        this.output = output;
    }

    public AssetPackInitializer(int mode) {
        if (mode != 3) {
            this.holder = new HashMap();
            this.output = new HashMap();
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
        this.holder = byteArrayOutputStream;
        this.output = new DataOutputStream(byteArrayOutputStream);
    }

    public final void clear() {
        this.holder = null;
        this.output = null;
    }

    // Layout: scheme id, 0, value (empty if null), 0, duration, id, payload.
    public final byte[] encode(EventMessage record) {
        ((ByteArrayOutputStream) this.holder).reset();
        try {
            ((DataOutputStream) this.output).writeBytes(record.schemeIdUri);
            ((DataOutputStream) this.output).writeByte(0);
            String str = record.value;
            if (str == null) {
                str = "";
            }
            ((DataOutputStream) this.output).writeBytes(str);
            ((DataOutputStream) this.output).writeByte(0);
            ((DataOutputStream) this.output).writeLong(record.durationMs);
            ((DataOutputStream) this.output).writeLong(record.id);
            ((DataOutputStream) this.output).write(record.messageData);
            ((DataOutputStream) this.output).flush();
            return ((ByteArrayOutputStream) this.holder).toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public final Map getMap(boolean useOutput) {
        return (Map) (useOutput ? this.output : this.holder);
    }
}
