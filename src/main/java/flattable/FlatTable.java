/*
 * Positions a reader on one FlatBuffers table: reset stores the table's offset, follows its
 * leading int back to the vtable and caches the vtable's byte length, and getFieldOffset reads a
 * field's offset from that vtable, giving 0 for any slot at or past that length. A null buffer
 * zeroes all three positions.
 */
package flattable;

import com.google.flatbuffers.Utf8;
import com.google.flatbuffers.Utf8Safe;

import java.nio.ByteBuffer;

public class FlatTable {
    public int rootOffset;
    public int vtableStart;
    public int vtableLength;
    public ByteBuffer buffer;

    public FlatTable() {
        // Installs Utf8Safe as the FlatBuffers default only when no default has been set yet.
        if (Utf8.getDefault() == null) {
            Utf8.setDefault(new Utf8Safe());
        }
    }

    public final void reset(int offset, ByteBuffer buffer) {
        this.buffer = buffer;
        if (this.buffer != null) {
            this.rootOffset = offset;
            // the table starts with a relative offset back to its vtable
            this.vtableStart = this.rootOffset - this.buffer.getInt(this.rootOffset);
            this.vtableLength = this.buffer.getShort(this.vtableStart);
            return;
        }
        this.rootOffset = 0;
        this.vtableStart = 0;
        this.vtableLength = 0;
    }

    public final int getFieldOffset(int slot) {
        return slot < this.vtableLength ? (int) this.buffer.getShort(this.vtableStart + slot) : 0;
    }
}
