/*
 * Connects an Android SurfaceHolder, or a Surface passed in directly, to a GlRenderThread by
 * posting messages to its glHandler, and feeds it bitmaps through a shared BitmapFrame. The
 * constructor configures the thread and posts the frame object once with message 4. After that,
 * uploadBitmap only swaps the bitmap inside that same object. Surface create, change and destroy
 * events become messages 1, 2 and 3. Each method defers to the static interceptor whenever it
 * returns a non-null result.
 */
package app.render2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.render.BitmapFrame;
import app.render.GlRenderThread;

public class CalveNoGLWidget implements SurfaceHolder.Callback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Owns the rendering thread; all work reaches it as messages posted to its glHandler, never as
     * direct calls.
     */
    public GlRenderThread renderThread;
    /**
     * Created once in the constructor and handed to the render thread, so later writes to its
     * bitmap field are seen through the same object.
     */
    public BitmapFrame bitmapFrame;

    public SurfaceHolder surfaceHolder;

    public CalveNoGLWidget(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        bitmapFrame = new BitmapFrame();
        renderThread = new GlRenderThread();
        renderThread.configId = 2;
        renderThread.configure(8, 8, 8, 8, 16, 0);
        renderThread.renderMode = 1;
        // Posting the frame object here, once, is what lets uploadBitmap reach the render thread
        // just by changing the frame's bitmap.
        renderThread.glHandler.obtainMessage(4, bitmapFrame).sendToTarget();
    }

    public void uploadBitmap(Bitmap bitmap) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, bitmap) == null) {
            // A null bitmap is ignored, and the previously uploaded one stays in the frame.
            if (bitmap != null) {
                // postScale(1, -1) mirrors the rows, so in a 100x50 bitmap row 0 ends up at row
                // 49; filtering is off because the scale is exact.
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1); // create a matrix object
                Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                        .getWidth(), bitmap.getHeight(), matrix, false); // creates a vertically flipped bitmap.
                // The flipped copy replaces the old reference; the bitmap passed in is not stored.
                this.bitmapFrame.bitmap = flippedBitmap;
            }
        }
    }

    public void updateSurface(Surface surface, int width, int height) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLII(1048577, this, surface, width, height) == null) {
            // Sends the same pair of messages as surfaceCreated followed by surfaceChanged, for
            // callers that hold a Surface without a SurfaceHolder; a null surface sends nothing.
            if (surface != null) {
                renderThread.glHandler.obtainMessage(1, surface).sendToTarget();
                renderThread.glHandler.obtainMessage(2, width, height, surface).sendToTarget();
            }
        }
    }

    public void attachHolder(SurfaceHolder holder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, holder) == null) {
            if (holder != null) {
                this.surfaceHolder = holder;
                // Registering this object as callback is what makes the three surface methods
                // below fire; a null holder leaves any earlier holder in place.
                this.surfaceHolder.addCallback(this);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, holder) == null) {
            Log.d("CalveNoGLWidget", "surfaceCreated: " + holder);
            renderThread.glHandler.obtainMessage(1, holder.getSurface()).sendToTarget();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIII(1048579, this, holder, format, width, height) == null) {
            Log.d("CalveNoGLWidget", "surfaceChanged: " + holder + ", " + format + ", " + width + "x" + height);
            renderThread.glHandler.obtainMessage(2, width, height, holder.getSurface()).sendToTarget();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, holder) == null) {
            Log.d("CalveNoGLWidget", "surfaceDestroyed: " + holder);
            // sendToTarget only queues message 3, so this method returns without waiting for the
            // render thread to handle it.
            renderThread.glHandler.obtainMessage(3, holder.getSurface()).sendToTarget();
        }
    }

}
