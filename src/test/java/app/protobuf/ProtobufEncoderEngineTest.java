/*
 * Checks the bytes ProtobufEncoderEngine writes for an object whose registered ObjectEncoder adds
 * a string field and a map field, each tagged through an AtProtobuf property.
 */
package app.protobuf;

import static org.junit.Assert.assertArrayEquals;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ProtobufEncoderEngineTest {

    static final class Tagged {
        final String name;
        final Map<String, Integer> counts;

        Tagged(String name, Map<String, Integer> counts) {
            this.name = name;
            this.counts = counts;
        }
    }

    /**
     * Wraps a field name and a protobuf tag number into a descriptor; the tag, not the name,
     * decides each key byte, written as (tag << 3) | wire type.
     */
    private static FieldDescriptor field(String name, int tag) {
        return FieldDescriptor.builder(name).withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    @Test
    public void writesStringAndMapEntryFields() throws Exception {
        ObjectEncoder<Tagged> encoder = (value, context) -> {
            context.add(field("name", 1), value.name);
            context.add(field("counts", 2), value.counts);
        };
        Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();
        encoders.put(Tagged.class, encoder);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // 0x0A is tag 1 with length-delimited wire type 2, 0x12 is tag 2 the same way, and 0x10 is
        // tag 2 with varint type 0, so the entry's value 1 is written as a varint.
        new ProtobufEncoderEngine(encoders, new HashMap<>(), UnknownTypeEncoder.INSTANCE)
                .encode(new Tagged("hi", Collections.singletonMap("a", 1)), out);

        // field 1 "hi"; field 2 a nested entry of 5 bytes: key (field 1) "a", value (field 2) 1.
        assertArrayEquals(new byte[]{0x0A, 0x02, 'h', 'i', 0x12, 0x05, 0x0A, 0x01, 'a', 0x10, 0x01},
                out.toByteArray());
    }
}
