/*
 * Base for drawable shapes: each subclass supplies draw and the FloatBuffer holding its vertices.
 */
package soltetec

import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.extensions.floatBufferOf
import java.nio.FloatBuffer

abstract class Shape {

    /**
     * Built once per instance from Egloo.IDENTITY_MATRIX.
     */
    val vertices = floatBufferOf(*Egloo.IDENTITY_MATRIX)

    abstract fun draw()

    abstract fun getVertexBuffer(): FloatBuffer

}
