package app.protobuf;

import bb.b_2;
import bb.d_2;
import bb.f_2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Encodes a top-level object. Only classes present in encoders are accepted; the other maps are
 * used for nested fields.
 */
public final class ProtobufEncoderEngine {
    public final Map<Class<?>, d_2<?>> encoders;
    public final Map<Class<?>, f_2<?>> valueEncoders;
    public final d_2<Object> fallbackEncoder;

    public ProtobufEncoderEngine(Map<Class<?>, d_2<?>> encoders, Map<Class<?>, f_2<?>> valueEncoders, d_2<Object> fallbackEncoder) {
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public final void encode(Object obj, OutputStream outputStream) throws IOException {
        // Each call gets a fresh ProtobufEncoder bound to the given stream.
        ProtobufEncoder protobufEncoder = new ProtobufEncoder(outputStream, this.encoders, this.valueEncoders, this.fallbackEncoder);
        // Exact-class lookup, so a subclass of a registered class throws b_2.
        d_2 objectEncoder = (d_2) this.encoders.get(obj.getClass());
        if (objectEncoder != null) {
            objectEncoder.a(obj, protobufEncoder);
            return;
        }
        throw new b_2("No encoder for " + obj.getClass());
    }
}
