/*
 * Grid of bytes, w columns by h rows, stored row-major as bits[y][x]. Cells usually hold 0 or 1,
 * and any other value prints as blank.
 */
package app.bits;

import java.lang.reflect.Array;

public final class BitMatrix {
    public final byte[][] bits;
    public final int h;
    public final int w;

    public BitMatrix(int w, int h) {
        this.bits = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{h, w});
        this.w = w;
        this.h = h;
    }

    @Override
    public final String toString() {
        // Each cell prints as two characters, plus one newline per row. Example: a 2x1 matrix
        // holding 1 and 0 prints " 1 0\n".
        StringBuilder sb = new StringBuilder((this.w * 2) * this.h + 2);
        for (int y = 0; y < this.h; y++) {
            byte[] row = this.bits[y];
            for (int x = 0; x < this.w; x++) {
                switch (row[x]) {
                    case (byte) 0:
                        sb.append(" 0");
                        break;
                    case (byte) 1:
                        sb.append(" 1");
                        break;
                    default:
                        sb.append("  ");
                        break;
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public final byte get(int x, int y) {
        return this.bits[y][x];
    }

    /**
     * The int is cast to byte, so only its low 8 bits are kept.
     */
    public final void set(int x, int y, int b) {
        this.bits[y][x] = (byte) b;
    }

    public final void setBit(int x, int y, boolean value) {
        this.bits[y][x] = (byte) (value ? 1 : 0);
    }
}
