/*
 * Dedicated looper thread for barcode decoding; its handler is created inside run() and handed to
 * other threads. A one-count CountDownLatch links the two sides: run() prepares the looper,
 * creates a DecodeHandler, counts down and then loops, while getHandler() waits on the latch until
 * that has happened. The thread must be started before getHandler() or quitLooper() is called, or
 * the caller blocks on the latch. quitLooper() quits that looper, which lets run() return.
 */
package com.baidu.searchbox.qrcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {
    /**
     * Set once during class initialisation from DecodeConfig.DEBUG; it gates the Log calls.
     */
    public static boolean debug;
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Handler handler;
    public CountDownLatch latch;

    static {
        // A non-null class-init result installs its interceptor as $ic; if flag bit 1 is set,
        // invokePostClinit runs instead of reading DecodeConfig.DEBUG. In every other case, debug
        // is read directly.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(345705999, "Lcom/baidu/searchbox/qrcode/decode/f;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(345705999, "Lcom/baidu/searchbox/qrcode/decode/f;");
                } else {
                    debug = DecodeConfig.DEBUG;
                }
            } else {
                debug = DecodeConfig.DEBUG;
            }
        } else {
            debug = DecodeConfig.DEBUG;
        }
    }

    public DecodeThread() {
        if (debug) {
            Log.d("Decode", "new DecodeThread()");
        }
        setName("barcode decode thread");
        // With a count of one, the single countDown in run() releases every current and later
        // waiter.
        latch = new CountDownLatch(1);
    }

    // Blocks until run() has created the handler
    public Handler getHandler() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (Handler) result.objValue;
            }
        }
        try {
            // If interrupted, the wait is abandoned and handler may still be null.
            latch.await();
        } catch (InterruptedException e) {
            if (debug) {
                Log.e("Decode", "InterruptedException:", e);
            }
        }
        return handler;
    }

    public void quitLooper() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        // Goes through getHandler(), so it also waits for the looper to exist; quit() drops
        // pending messages without delivering them.
        getHandler().getLooper().quit();
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048578, this) != null) {
            return;
        }
        Looper.prepare();
        // Created after Looper.prepare() so it binds to this thread's looper; counting down only
        // after the assignment makes handler visible to the waiting threads.
        handler = new DecodeHandler();
        latch.countDown();
        // Blocks here, handling messages, until quitLooper() quits the looper.
        Looper.loop();
    }
}
