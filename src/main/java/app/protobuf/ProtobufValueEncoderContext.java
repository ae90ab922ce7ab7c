/*
 * Each add overload first marks the context used through checkNotUsed, then passes the value to
 * the shared encoder with the current field and skipDefault. The encoded flag is shared by all
 * overloads, so a second add of any type throws. Example: add(1) followed by add("x") still fails.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Lets a value encoder write exactly one value into the field that ProtobufEncoder set before the
 * call.
 */
public final class ProtobufValueEncoderContext implements ValueEncoderContext {
    /**
     * Set by the first add. Nothing in this class clears it, so the context takes one value until
     * its holder resets the flag.
     */
    public boolean encoded = false;
    public boolean skipDefault = false;
    public FieldDescriptor field;
    public final ProtobufEncoder encoder;

    public ProtobufValueEncoderContext(ProtobufEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * The flag is set before the write, so the context counts as used even when encoding then
     * throws.
     */
    private void checkNotUsed() {
        if (encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        encoded = true;
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        checkNotUsed();
        encoder.encode(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        checkNotUsed();
        encoder.encode(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        checkNotUsed();
        encoder.encode(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        checkNotUsed();
        encoder.encodeInt32(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        checkNotUsed();
        encoder.encodeInt64(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        checkNotUsed();
        // A boolean is written as an int32. Example: add(true) writes exactly what add(1) does.
        encoder.encodeInt32(field, value ? 1 : 0, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] value) throws IOException {
        checkNotUsed();
        encoder.encode(field, value, skipDefault);
        return this;
    }
}
