/*
 * Follows GLSurfaceView's order of calls: the program is built when the surface is created, the
 * size is kept when it changes, and each frame draws four vertices as a triangle strip covering
 * the whole viewport. The only shared state is the program id and the size; the animation time is
 * the uptime elapsed since the renderer was constructed.
 */
package app.render

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws a soft round blob on a see-through surface whose edge wobbles with a moving noise: one
 * full-view quad, the circle drawn by the fragment shader from the time and the view's size.
 */
class NoiseShaderRenderer : GLSurfaceView.Renderer {
    /**
     * Four corners in clip space at two floats each, 8 floats of 4 bytes; a direct buffer in
     * native order is what GL reads, and position 0 makes drawing start at the first vertex.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)); position(0) }
    /**
     * Origin of uTime, so the wobble runs from the moment the renderer is constructed, not from
     * when the surface appears.
     */
    private val start = SystemClock.uptimeMillis()
    private var program = 0
    /**
     * Starting at 1 keeps min(uSize) nonzero in the shader until onSurfaceChanged sets the real
     * size.
     */
    private var width = 1
    private var height = 1

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        program = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, VERTEX))
            GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
            GLES20.glLinkProgram(it)
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uTime"), (SystemClock.uptimeMillis() - start) / 1000f)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uSize"), width.toFloat(), height.toFloat())
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
    }

    private fun shader(type: Int, source: String): Int = GLES20.glCreateShader(type).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    private companion object {
        const val VERTEX = "attribute vec2 aPosition; void main() { gl_Position = vec4(aPosition, 0.0, 1.0); }"
        /**
         * p centres the pixel and divides by the shorter side, so a 1080x1920 view gives x within
         * ±0.5 and y within about ±0.89. noise stays in [0,1), so the edge sits between 0.30 and
         * 0.34 of the short side and moves as uTime grows. Alpha fades over 0.02 just inside the
         * edge, and the colour is multiplied by alpha over the transparent clear colour.
         */
        const val FRAGMENT = """
            precision mediump float;
            uniform float uTime;
            uniform vec2 uSize;
            float hash(vec2 p) { return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }
            float noise(vec2 p) {
                vec2 i = floor(p); vec2 f = fract(p); vec2 u = f * f * (3.0 - 2.0 * f);
                return mix(mix(hash(i), hash(i + vec2(1.0, 0.0)), u.x), mix(hash(i + vec2(0.0, 1.0)), hash(i + vec2(1.0, 1.0)), u.x), u.y);
            }
            void main() {
                vec2 p = (gl_FragCoord.xy - 0.5 * uSize) / min(uSize.x, uSize.y);
                float angle = atan(p.y, p.x);
                float radius = 0.3 + 0.04 * noise(vec2(angle * 2.0, uTime));
                float alpha = 1.0 - smoothstep(radius - 0.02, radius, length(p));
                gl_FragColor = vec4(vec3(0.35, 0.55, 1.0) * alpha, alpha);
            }
        """
    }
}
