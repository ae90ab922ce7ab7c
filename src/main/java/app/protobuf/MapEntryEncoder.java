package app.protobuf;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.Map;

/**
 * Writes a map entry as a nested message: the key as field 1 and the value as field 2.
 */
public final class MapEntryEncoder implements ObjectEncoder<Map.Entry<Object, Object>> {
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public void encode(Map.Entry<Object, Object> entry, ObjectEncoderContext context) throws IOException {
        context.add(ProtobufEncoder.MAP_KEY_FIELD, entry.getKey());
        context.add(ProtobufEncoder.MAP_VALUE_FIELD, entry.getValue());
    }
}
