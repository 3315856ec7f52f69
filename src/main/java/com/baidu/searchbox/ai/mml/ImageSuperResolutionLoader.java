/*
 * Wraps a native image super-resolution model. The static block loads the JNI library once per
 * process. A load method stores a native handle, the predict methods pass that handle to native
 * code, and close releases it. Calls must go load, then predict, then close, and every predict
 * method returns null while the handle is 0. If the library failed to load, both load methods
 * return false, so no handle is ever set.
 */
package com.baidu.searchbox.ai.mml;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class ImageSuperResolutionLoader implements AutoCloseable {
    /**
     * Set only by the static initializer. A Throwable from loadLibrary, such as
     * UnsatisfiedLinkError, leaves it false instead of failing class loading.
     */
    public static boolean mSoLoadSuccess;
    public static final String TAG = "MMLSRLoader";
    static{
        boolean loadSuccess = false;
        try {
            System.loadLibrary("paddle_mobile_jni");
            loadSuccess = true;
        } catch (Throwable e) {
            loadSuccess = false;
        }
        mSoLoadSuccess = loadSuccess;
    }

    /**
     * 0 means no model is loaded. close resets it to 0, so a second close only logs an error.
     */
    public long mNativePaddleHandle = 0;

    private native long nativeLoadMMLSR(String modelDir);
    private native float[] nativePredictImageMMLSR(long handle, float[] buf, int[] ddims);
    private native Bitmap nativePredictSRMMLSR(long handle, Bitmap bitmap, float factor);
    private native long nativeLoadWithEncryptKeyMMLSR(String modelDir, char[] buf, int version);

    private native void nativeClearMMLSR(long handle);

    public ImageSuperResolutionLoader() {
        mNativePaddleHandle = 0;
    }

    @Override
    public void close()
    {
        if (mNativePaddleHandle == 0) {
            Log.e(TAG, "close error: paddle mobile handle is 0!!!");
            return;
        }

        nativeClearMMLSR(mNativePaddleHandle);
        mNativePaddleHandle = 0;
    }

    public boolean loadSR(String modelDir) {
        if (!mSoLoadSuccess) {
            return false;
        }

        if (TextUtils.isEmpty(modelDir)) {
            return false;
        }

        File modelFile = new File(modelDir);
        if (modelFile == null || !modelFile.exists()) {
            return false;
        }

        // The native load returns 0 on failure. The field is overwritten only on success, so a
        // failed load keeps any earlier handle.
        long nativeHandle = this.nativeLoadMMLSR(modelDir);
        if(nativeHandle == 0) {
            return false;
        }
        this.mNativePaddleHandle = nativeHandle;
        return true;
    }

    public boolean loadWithEncryptKeySR(String modelDir, char[] key) {
        if (!mSoLoadSuccess) {
            return false;
        }

        if (TextUtils.isEmpty(modelDir)) {
            return false;
        }

        File modelFile = new File(modelDir);
        if (modelFile == null || !modelFile.exists()) {
            return false;
        }

        // Sends the device's SDK level to the native loader along with the key.
        long nativeHandle = this.nativeLoadWithEncryptKeyMMLSR(modelDir, key, Build.VERSION.SDK_INT);
        if(nativeHandle == 0) {
            return false;
        }
        this.mNativePaddleHandle = nativeHandle;
        return true;
    }


    public Bitmap predictImageSR(Bitmap bitmap, float factor) throws Exception {
        if (mNativePaddleHandle == 0) {
            return null;
        }

        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }

        if (factor <= 0.0f) {
            return null;
        }
        // Native code receives the square root of the factor: 4.0 becomes 2.0, and the default 1.0
        // stays 1.0.
        factor=(float) Math.sqrt(factor);
        return nativePredictSRMMLSR(mNativePaddleHandle, bitmap, factor);
    }

    public Bitmap predictImageSR(Bitmap image) throws Exception {
        return predictImageSR(image, 1.0f);
    }

    /**
     * Raw-buffer variant that passes the float array and its dimensions straight to native code.
     * It checks only the handle.
     */
    public float[] predictImageSR(float[] buf, int[] ddims) {
        if (mNativePaddleHandle == 0) {
            Log.e(TAG, "predictImage error: paddle mobile handle is 0!!!");
            return null;
        }

        return nativePredictImageMMLSR(mNativePaddleHandle, buf, ddims);
    }
}
