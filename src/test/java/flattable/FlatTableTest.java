/*
 * Builds a small FlatBuffers table with FlatBufferBuilder and reads its fields back through
 * FlatTable's vtable lookup.
 */
package flattable;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

import org.junit.Test;

public class FlatTableTest {

    @Test
    public void readsFieldsThroughTheVtable() {
        FlatBufferBuilder builder = new FlatBufferBuilder(64);
        builder.startTable(3);
        // The builder leaves out fields equal to their default, so 42 and 7 are non-zero to make
        // sure they are written.
        builder.addInt(0, 42, 0);
        builder.addShort(2, (short) 7, (short) 0);
        builder.finish(builder.endTable());
        ByteBuffer buffer = builder.dataBuffer();
        // The buffer starts with the root table's offset relative to its own position, so adding
        // the position gives the table's absolute index.
        int root = buffer.getInt(buffer.position()) + buffer.position();

        FlatTable table = new FlatTable();
        table.reset(root, buffer);

        // Vtable slots are 4 + 2 * field index; an absent field (index 1) and a slot past the
        // vtable read as offset 0.
        assertEquals(42, buffer.getInt(root + table.getFieldOffset(4)));
        assertEquals(0, table.getFieldOffset(6));
        assertEquals(7, buffer.getShort(root + table.getFieldOffset(8)));
        assertEquals(0, table.getFieldOffset(40));
    }
}
