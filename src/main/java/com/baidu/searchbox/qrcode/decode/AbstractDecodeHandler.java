/*
 * Abstract Android Handler that declares three decode-outcome callbacks for subclasses to
 * implement: failure, success, and receipt of a bitmap.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Handler;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public abstract class AbstractDecodeHandler extends Handler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public abstract void onDecodeFailed();

    public abstract void onDecodeSucceeded();

    public abstract void onDecodeBitmap(Bitmap bitmap);
}
