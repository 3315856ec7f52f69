/*
 * Stand-in for the avatar SDK's GL frame renderer (it draws the figure's frames over the background
 * bitmap through the native engine, which does not load here): it draws nothing and tells the
 * player once that rendering has started.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.baidu.vis.core.client.CalveNoPlayer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BitmapFrame implements GLSurfaceView.Renderer {
    public volatile Bitmap bitmap;
    public volatile CalveNoPlayer.Callback callback;
    private boolean started;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        started = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!started && callback != null) {
            started = true;
            callback.onCalveNoStartRender();
        }
    }
}
