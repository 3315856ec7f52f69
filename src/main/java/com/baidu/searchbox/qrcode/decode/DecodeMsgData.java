/*
 * Holds the inputs for one decode request: the barcode type, where the image came from, and either
 * raw frame bytes with a crop rectangle and size, or a bitmap. Of the three constructors, two fix
 * the source and null or zero the fields that source does not use.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.baidu.searchbox.services.scancode.BarcodeType;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class DecodeMsgData {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BarcodeType type;
    public DecodeSource source;
    public byte[] data;
    public Rect rect;
    public int width;
    public int height;
    public Bitmap bitmap;

    public DecodeMsgData(BarcodeType type, DecodeSource source, byte[] data, Rect rect, int width, int height,
            Bitmap bitmap) {
        this.type = type;
        this.source = source;
        this.rect = rect;
        this.data = data;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    // FOR CAMERA PREVIEW
    public DecodeMsgData(BarcodeType type, byte[] data, Rect rect, int width, int height) {
        this.type = type;
        // Camera-preview requests carry only raw bytes, so bitmap stays null.
        this.source = DecodeSource.CAMERA_PREVIEW;
        this.data = data;
        this.rect = rect;
        this.width = width;
        this.height = height;
        this.bitmap = null;
    }

    // FOR BITMAP_CHOOSE
    public DecodeMsgData(BarcodeType type, Bitmap bitmap) {
        this.type = type;
        // A chosen bitmap needs no byte buffer, crop or size, so width and height stay zero rather
        // than being read from the bitmap.
        this.source = DecodeSource.BITMAP_CHOOSE;
        this.data = null;
        this.rect = null;
        this.width = 0;
        this.height = 0;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        // If the hook $ic is set and returns a non-null result, that result's object value is
        // returned instead of the built string.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // data is joined as an array reference, so the text shows its type and hash, not its
        // bytes.
        return "DecodeMsgData [type=" + type + ", source=" + source + ", data=" + data + ", width=" + width
                + ", height=" + height + ", rect=" + rect + ", bitmap=" + bitmap + "]";
    }

}
