package soltetec

import androidx.appcompat.widget.m_2
import gl.GlUtils
import java.nio.FloatBuffer

abstract class Shape {

    /**
     * Built once per instance from GlUtils.DEFAULT_VERTICES.
     */
    val vertices = m_2.j0(GlUtils.DEFAULT_VERTICES)

    abstract fun draw()

    abstract fun getVertexBuffer(): FloatBuffer

}
