/*
 * Entry point that encodes one top-level object. It builds a fresh ProtobufEncoder around the
 * given stream with the stored encoder maps and runs the object's registered encoder on it.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public final class ProtobufEncoderEngine {
    public final Map<Class<?>, ObjectEncoder<?>> encoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public ProtobufEncoderEngine(Map<Class<?>, ObjectEncoder<?>> encoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public final void encode(Object obj, OutputStream outputStream) throws IOException {
        // A new encoder per call keeps its swapped output stream and reusable value context
        // separate from other calls.
        ProtobufEncoder protobufEncoder = new ProtobufEncoder(outputStream, this.encoders, this.valueEncoders, this.fallbackEncoder);
        // Exact-class lookup, so a subclass of a registered class throws EncodingException.
        ObjectEncoder objectEncoder = (ObjectEncoder) this.encoders.get(obj.getClass());
        if (objectEncoder != null) {
            // The top-level message's fields are written directly, with no key or length before
            // them.
            objectEncoder.encode(obj, protobufEncoder);
            return;
        }
        throw new EncodingException("No encoder for " + obj.getClass());
    }
}
