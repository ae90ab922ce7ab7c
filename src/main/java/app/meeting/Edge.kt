/*
 * Names the four sides: left, right, top and bottom.
 */
package app.meeting

enum class Edge {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
}
