/*
 * Stand-in for the GL renderer's EGL config chooser (sizes of the colour, depth and stencil buffers);
 * there is no GPU here, so it chooses no config.
 */
package app.render;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    public final int[] sizes;

    public ConfigChooser(GlRenderThread thread, int redSize, int greenSize, int blueSize,
                         int alphaSize, int depthSize, int stencilSize) {
        sizes = new int[]{redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize};
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        return null;
    }
}
