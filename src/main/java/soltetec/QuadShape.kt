/*
 * Draws a quad spanning -1 to 1 on both axes as a triangle strip, using one glDrawArrays call
 * wrapped in GL error checks.
 */
package soltetec

import android.opengl.GLES20
import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.extensions.floatBufferOf
import java.nio.FloatBuffer

class QuadShape : Shape2D() {

    var buffer: FloatBuffer = floatBufferOf(8).also {
        it.put(QUAD_VERTICES)
        // clear() rewinds the position to 0 and sets the limit to 8, so drawing starts at the
        // first vertex.
        it.clear()
    }

    override fun draw() {
        Egloo.checkGlError("glDrawArrays start")
        // The vertex count is limit / componentCount: 8 floats / 2 = 4 vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, getVertexBuffer().limit() / componentCount)
        Egloo.checkGlError("glDrawArrays end")
    }

    override fun getVertexBuffer(): FloatBuffer {
        return buffer
    }

    companion object {
        val QUAD_VERTICES = floatArrayOf(
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        )
    }
}
