/*
 * Stand-in for the GL renderer's EGL window-surface factory; no GPU here, so there is no surface to destroy.
 */
package app.render;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class SurfaceFactory {
    public SurfaceFactory(Object attributes) {
    }

    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
    }
}
