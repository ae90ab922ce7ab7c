package soltetec

/**
 * Base class for 2D shapes.
 */
abstract class Shape2D : Shape() {

    /**
     * Two floats per vertex; QuadShape.draw divides the buffer limit by this.
     */
    val componentCount = 2

}
