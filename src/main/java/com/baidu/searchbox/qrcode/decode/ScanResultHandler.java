/*
 * Forwards decode outcomes to a DecodeCallback, passing null as the argument for both failure and
 * success. A decoded bitmap has no effect unless the $ic hook handles it.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;

import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import scanner.DecodeCallback;

public class ScanResultHandler extends AbstractDecodeHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DecodeCallback callback;

    /**
     * callback must be non-null, because both result methods call it without a check.
     */
    public ScanResultHandler(ScannerView scannerView, DecodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDecodeFailed() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // No result data reaches the callback, only the fact of failure.
        callback.handleDecodeFailed(null);
    }

    @Override
    public void onDecodeSucceeded() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        callback.handleDecodeSucceeded(null);
    }

    @Override
    public void onDecodeBitmap(Bitmap bitmap) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048578, this, bitmap) != null) {
            return;
        }
    }
}
