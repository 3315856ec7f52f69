/*
 * Declares static native entry points, which are implemented outside Java; the per-recognizer
 * calls take the long handle that init returns, while calls such as the frame-queue, GL-context
 * and lifecycle ones take no handle.
 */
package com.baidu.var.core.virtual;

import android.graphics.Bitmap;
import android.view.Surface;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VKVirtualInterfaceJNI {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public VKVirtualInterfaceJNI() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * length is passed separately from data, so a caller may send fewer bytes than the array
     * holds; VKVirtualRecognizer passes data.length.
     */
    public static native int acceptWaveformData(long handle, byte[] data, int length);

    public static native int acceptWaveformStr(long handle, String data, int length);

    public static native void clearFrameQueue();

    public static native void deleteModel(long model);

    public static native int getFrameQueueSize();

    public static native int getPlayingStatus();

    /**
     * VKVirtualRecognizer stores the returned handle; it passes 0 as handle, the builder's sample
     * rate, and audioEnabled 1 unless audio is closed.
     */
    public static native long init(long handle, int sampleRate, int audioEnabled);

    public static native void initEgl(long handle, Surface surface);

    public static native int initGlContext(int width, int height);

    public static native int interrupted(long handle);

    public static native long newModel(String path);

    public static native int onPause();

    public static native int onResume();

    public static native int onStop();

    /**
     * VKVirtualRecognizer calls partialResult and silentResult while holding its own monitor, so
     * those calls from one recognizer never overlap.
     */
    public static native int partialResult(long handle, int value);

    public static native void pause(boolean paused);

    public static native int release(long handle);

    public static native int releaseContext();

    public static native void renderVideoFrameWithBackground(Bitmap background);

    public static native int replaceVisualizeBody(int body);

    public static native int resetWaveAction(long handle);

    public static native int setActiveLog(int level, int flag);

    public static native int setPcmfromData(byte[] data, int length);

    public static native long setVisualize(String path, int visualize);

    /**
     * VKVirtualRecognizer.setWaveAction rejects null or empty arrays before this is reached.
     */
    public static native int setWaveActionArr(long handle, int[][] actions);

    public static native int silentResult(long handle, int value);
}
