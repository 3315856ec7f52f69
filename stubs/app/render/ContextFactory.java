/*
 * Stand-in for the GL renderer's EGL context factory; no GPU here, so there is no context to destroy.
 */
package app.render;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ContextFactory {
    public ContextFactory(GlRenderThread thread, Object attributes) {
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
    }
}
