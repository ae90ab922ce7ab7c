/*
 * Writes objects in the protobuf wire format to an OutputStream, acting as the
 * ObjectEncoderContext that registered ObjectEncoders add fields to. encode dispatches on the
 * value's runtime type. Strings, bytes, numbers and booleans are written directly, collections
 * become repeated fields, and maps become repeated key/value entries. Other objects go to a
 * registered object or value encoder, or else to the fallback. Nested messages are encoded twice:
 * first into a counting null stream to learn their length, then into the real stream. The out
 * field is therefore swapped during sizing and restored afterwards.
 */
package app.protobuf;

import com.google.common.io.ByteStreams;
import com.google.common.io.CountingOutputStream;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtoEnum;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ProtobufEncoder implements ObjectEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Map entries are nested messages whose key and value use tags 1 and 2, the standard protobuf
     * map layout.
     */
    public static final FieldDescriptor MAP_KEY_FIELD;
    public static final FieldDescriptor MAP_VALUE_FIELD;
    public static final MapEntryEncoder mapEntryEncoder;
    /**
     * Not final, because encodeNested swaps it for a counting stream while sizing.
     */
    public OutputStream out;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * One context reused by every value-encoder call; encode resets its fields before each use.
     */
    public final ProtobufValueEncoderContext reusableContext;

    static {
        Protobuf keyTag = AtProtobuf.builder().tag(1).build();
        MAP_KEY_FIELD = FieldDescriptor.builder("key").withProperty(keyTag).build();
        Protobuf valueTag = AtProtobuf.builder().tag(2).build();
        MAP_VALUE_FIELD = FieldDescriptor.builder("value").withProperty(valueTag).build();
        mapEntryEncoder = MapEntryEncoder.INSTANCE;
    }

    public ProtobufEncoder(OutputStream outputStream, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.reusableContext = new ProtobufValueEncoderContext(this);
        this.out = outputStream;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Throws EncodingException when the field carries no Protobuf annotation, so every encoded field needs one.
     */
    public static int getFieldNumber(FieldDescriptor field) {
        Protobuf protobuf = field.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return protobuf.tag();
    }

    /**
     * Each field starts with a key of (field number << 3) | wire type. Wire type 0 is varint, 1
     * fixed 64-bit, 2 length-delimited and 5 fixed 32-bit. Null values write nothing, and
     * ignoreDefault drops empty strings and bytes and zero numbers.
     */
    public final ObjectEncoderContext encode(FieldDescriptor field, Object obj, boolean ignoreDefault) throws IOException {
        if (obj == null) {
            return this;
        }
        if (obj instanceof CharSequence) {
            CharSequence str = (CharSequence) obj;
            if (ignoreDefault && str.length() == 0) {
                return this;
            }
            // Example: field 3 holding "hi" writes 26 ((3 << 3) | 2), then the length 2, then the
            // two UTF-8 bytes. The length counts bytes, not characters.
            writeVarint32((getFieldNumber(field) << 3) | 2);
            byte[] bytes = str.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.out.write(bytes);
            return this;
        } else if (obj instanceof Collection) {
            // Elements are written as repeated occurrences of the same field with ignoreDefault
            // false, so an empty string inside a list is still written.
            for (Object element : (Collection) obj) {
                encode(field, element, false);
            }
            return this;
        } else if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                encodeNested(mapEntryEncoder, field, entry, false);
            }
            return this;
        } else if (obj instanceof Double) {
            double dValue = ((Double) obj).doubleValue();
            // 0.0 and -0.0 compare equal, so both are skipped when defaults are ignored.
            if (!ignoreDefault || dValue != 0.0d) {
                writeVarint32((getFieldNumber(field) << 3) | 1);
                this.out.write(littleEndianBuffer(8).putDouble(dValue).array());
            }
            return this;
        } else if (obj instanceof Float) {
            float fValue = ((Float) obj).floatValue();
            if (!ignoreDefault || fValue != 0.0f) {
                writeVarint32((getFieldNumber(field) << 3) | 5);
                this.out.write(littleEndianBuffer(4).putFloat(fValue).array());
            }
            return this;
        } else if (obj instanceof Number) {
            // Any other Number is converted with longValue and written as an int64 varint; a
            // BigDecimal 2.7, for example, becomes 2.
            encodeInt64(field, ((Number) obj).longValue(), ignoreDefault);
            return this;
        } else if (obj instanceof Boolean) {
            encodeInt32(field, ((Boolean) obj).booleanValue() ? 1 : 0, ignoreDefault);
            return this;
        } else if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (ignoreDefault && bytes.length == 0) {
                return this;
            }
            writeVarint32((getFieldNumber(field) << 3) | 2);
            writeVarint32(bytes.length);
            this.out.write(bytes);
            return this;
        } else {
            // Lookup is by exact class, so subclasses do not match. Order: object encoder, value
            // encoder, ProtoEnum, Enum, fallback.
            ObjectEncoder objectEncoder = this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                encodeNested(objectEncoder, field, obj, ignoreDefault);
                return this;
            }
            ValueEncoder valueEncoder = this.valueEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                ProtobufValueEncoderContext context = this.reusableContext;
                context.encoded = false;
                context.field = field;
                context.skipDefault = ignoreDefault;
                valueEncoder.encode(obj, context);
                return this;
            } else if (obj instanceof ProtoEnum) {
                // Enums pass true instead of the caller's ignoreDefault, so number 0 is never
                // written; for a plain Enum that is the first constant.
                encodeInt32(field, ((ProtoEnum) obj).getNumber(), true);
                return this;
            } else if (obj instanceof Enum) {
                encodeInt32(field, ((Enum) obj).ordinal(), true);
                return this;
            } else {
                // Types that reach this point are handed to fallbackEncoder as a nested message.
                encodeNested(this.fallbackEncoder, field, obj, ignoreDefault);
                return this;
            }
        }
    }

    /**
     * With wire type 0 the key is just tag << 3. A negative value takes five bytes, because
     * writeVarint32 shifts without sign.
     */
    public final ProtobufEncoder encodeInt32(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return this;
        }
        Protobuf protobuf = field.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(protobuf.tag() << 3);
        writeVarint32(value);
        return this;
    }

    public final ProtobufEncoder encodeInt64(FieldDescriptor field, long value, boolean skipDefaultFields) throws IOException {
        if (skipDefaultFields && value == 0) {
            return this;
        }
        Protobuf protobuf = field.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(protobuf.tag() << 3);
        writeVarint64(value);
        return this;
    }

    // Encodes once into a counting stream to learn the length, then writes the length-delimited field.
    public final <T> ProtobufEncoder encodeNested(ObjectEncoder<T> encoder, FieldDescriptor field, T value, boolean skipDefault) throws IOException {
        long size;
        try (CountingOutputStream childOutput = new CountingOutputStream(ByteStreams.nullOutputStream())) {
            OutputStream parentOutput = this.out;
            this.out = childOutput;
            try {
                // The encoder runs twice, here and below, so it must write the same bytes both
                // times and have no other side effects. The finally restores the real stream even
                // if sizing throws.
                encoder.encode(value, this);
            } finally {
                this.out = parentOutput;
            }
            size = childOutput.getCount();
        }
        // With skipDefault, a nested message of zero bytes is left out entirely, with no key or
        // length.
        if (skipDefault && size == 0) {
            return this;
        }
        writeVarint32((getFieldNumber(field) << 3) | 2);
        writeVarint64(size);
        encoder.encode(value, this);
        return this;
    }

    public final void writeVarint32(int value) throws IOException {
        // Seven bits per byte, low group first, with the high bit set on every byte but the last.
        // Example: 300 writes 0xAC, then 0x02.
        while ((value & -128) != 0) {
            this.out.write((value & 127) | 128);
            value >>>= 7;
        }
        this.out.write(value & 127);
    }

    public final void writeVarint64(long value) throws IOException {
        // Same scheme for long values; a negative value takes ten bytes.
        while ((-128 & value) != 0) {
            this.out.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        this.out.write(((int) value) & 127);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        // This add and the primitive adds below all skip default values.
        return encode(field, value, true);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        return encodeInt32(field, value ? 1 : 0, true);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        return encodeInt32(field, value, true);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        return encodeInt64(field, value, true);
    }

    // The rest of ObjectEncoderContext: a name becomes a descriptor without a tag, nesting is not
    // supported by this format, and inline encodes with the object's own encoder.
    @Override
    public final ObjectEncoderContext add(String name, Object value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, double value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, int value) throws IOException {
        // Because the zero check comes before the tag lookup, add("x", 0) returns quietly while
        // add("x", 5) throws EncodingException.
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, long value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, boolean value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        return encode(field, value, true);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
        // The float is boxed to Float and takes the fixed 32-bit branch of encode.
        return encode(field, value, true);
    }

    @Override
    public final ObjectEncoderContext inline(Object value) throws IOException {
        // Fields are written straight into the current message with no key or length of their own.
        // The lookup is by exact class and throws when no encoder is registered.
        ObjectEncoder objectEncoder = this.objectEncoders.get(value.getClass());
        if (objectEncoder == null) {
            throw new EncodingException("No encoder for " + value.getClass());
        }
        objectEncoder.encode(value, this);
        return this;
    }

    @Override
    public final ObjectEncoderContext nested(String name) throws IOException {
        return nested(FieldDescriptor.of(name));
    }

    @Override
    public final ObjectEncoderContext nested(FieldDescriptor field) throws IOException {
        throw new EncodingException("nested() is not implemented for protobuf encoding.");
    }

    public static ByteBuffer littleEndianBuffer(int capacity) {
        // Protobuf fixed-width values are little-endian.
        return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }
}
