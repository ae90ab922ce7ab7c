/*
 * Holds a pixel width and height, set once by the constructor and read back through two accessors.
 */
package geometry;

/**
 * A width and height in pixels.
 */
public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
