/*
 * Drives an external GLSurfaceView.Renderer from a dedicated "GL" HandlerThread instead of the
 * view's own thread. Callers post numbered messages (surface created/changed/destroyed, set
 * renderer, draw, resume, pause). handleMessage runs them in order on that one thread, so the
 * renderer callbacks and EGL teardown never overlap. EGL setup goes through a native initEgl call,
 * while destroy() releases the surface, context and display held in the fields. The volatile
 * running flag, set by onResume/onPause, decides whether draw messages actually draw.
 */
package app.render;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.baidu.var.core.virtual.VKVirtualInterfaceJNI;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class GlRenderThread implements Handler.Callback {
    /**
     * Bound to glThread's looper with this class as callback, so every message lands in
     * handleMessage on the GL thread.
     */
    public Handler glHandler;
    public HandlerThread glThread;

    /**
     * Volatile because onResume/onPause write it from the caller's thread while handleMessage
     * reads it on the GL thread.
     */
    public volatile boolean running;

    public EGL10 egl;

    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public EGLContext eglContext;
    public EGLSurface eglSurface;

    public GL gl;

    public GLSurfaceView.Renderer renderer;
    public GLSurfaceView.EGLConfigChooser configChooser;
    public ContextFactory contextFactory;
    public SurfaceFactory surfaceFactory;

    /**
     * Incremented once per onDrawFrame call.
     */
    public int frameCount;
    public boolean surfaceCreated;
    /**
     * Value 1 makes each drawn frame queue the next one while the surface exists; any other value
     * draws only on request.
     */
    public int renderMode;
    public int configId;
    public int viewWidth, viewHeight;

    /**
     * eglGetError returns and resets the last EGL error, so this reports only whether the most
     * recent EGL call since the previous check succeeded.
     */
    public static boolean isEglSuccess(GlRenderThread r, String op) {
        int err = r.egl.eglGetError();
        if (err == EGL10.EGL_SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Order matters: the surface is unbound from the current context before it is destroyed, then
     * the context, then the display is terminated. Each field is nulled, so a repeated call skips
     * what is already released.
     */
    public void destroy() {
        Log.w("EGLWrapper", "destroy() tid=" + Thread.currentThread().getId());
        Log.w("EGLWrapper", "destroySurface()  tid=" + Thread.currentThread().getId());
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }
        if (eglContext != null) {
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
            eglContext = null;
        }
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
    }

    /**
     * The thread is started before the Handler is built because getLooper needs a running
     * HandlerThread.
     */
    public GlRenderThread() {
        running = false;
        glThread = new HandlerThread("GL");
        glThread.start();
        glHandler = new Handler(glThread.getLooper(), this);
    }

    /**
     * Message 4 only creates a SimpleConfigChooser when none exists, so this must be called before
     * the renderer is set for these bit sizes to apply.
     */
    public void configure(int redSize, int greenSize, int blueSize,
                          int alphaSize, int depthSize, int stencilSize) {
        configChooser = new ConfigChooser(this,
                redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
    }

    /**
     * Pending draw messages are dropped and message 6 queues a single fresh draw, so only one draw
     * is queued after resuming.
     */
    public void onResume() {
        running = true;
        glHandler.removeMessages(5);
        glHandler.sendEmptyMessage(6);
    }

    /**
     * Clearing running first means any draw still queued takes the not-running branch instead of
     * calling onDrawFrame.
     */
    public void onPause() {
        running = false;
        glHandler.removeMessages(5);
        glHandler.sendEmptyMessage(7);
    }

    public final void requestRender() {
        glHandler.sendEmptyMessage(5);
    }

    // Message codes: 1 surface created, 2 surface changed, 3 surface destroyed,
    // 4 set renderer, 5 draw frame, 6 resume, 7 pause
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // msg.obj must be a Surface; it is handed to the native EGL init before the renderer
            // hears of the new surface.
            case 1:
                surfaceCreated = true;
                Surface surface = (Surface) msg.obj;
                VKVirtualInterfaceJNI.initEgl(0, surface);
                if (renderer != null) {
                    renderer.onSurfaceCreated((GL10) gl, eglConfig);
                }
                break;
            // arg1 carries the width and arg2 the height; a draw follows so the new size is shown
            // without waiting for a request.
            case 2:
                viewWidth = msg.arg1;
                viewHeight = msg.arg2;
                if (renderer != null) {
                    renderer.onSurfaceChanged((GL10) gl, viewWidth, viewHeight);
                    requestRender();
                }
                break;
            // Queued draws are removed before teardown so none reach onDrawFrame after the EGL
            // objects are released.
            case 3:
                surfaceCreated = false;
                glHandler.removeMessages(5);
                destroy();
                break;
            // Missing factories get defaults only here; msg.obj must be a GLSurfaceView.Renderer.
            case 4:
                if (configChooser == null) {
                    configChooser = new SimpleConfigChooser(this, true);
                }
                if (contextFactory == null) {
                    contextFactory = new ContextFactory(this,null);
                }
                if (surfaceFactory == null) {
                    surfaceFactory = new SurfaceFactory(null);
                }
                this.renderer = (GLSurfaceView.Renderer) msg.obj;
                break;
            case 5:
                if (running) {
                    frameCount++;
                    renderer.onDrawFrame((GL10) gl);
                    // Continuous mode: re-queueing message 5 keeps frames coming until the surface
                    // is destroyed or the mode changes.
                    if (surfaceCreated && renderMode == 1) {
                        glHandler.sendEmptyMessage(5);
                    }
                } else {
                    // While paused, a new draw message is queued in place of drawing.
                    requestRender();
                }
                break;
            case 6:
                requestRender();
                break;
            // Repeats onPause's removal on the GL thread, clearing draw messages posted between
            // onPause and this message.
            case 7:
                glHandler.removeMessages(5);
                break;
        }
        return true;
    }
}
