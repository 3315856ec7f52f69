/*
 * Captures a web page Picture as a fixed-size JPEG and uploads it through the shared
 * UploadManager. init renders the picture, compresses it, computes an MD5 hex of the JPEG bytes
 * and asks the manager for a file id keyed by page URL and that hash. getFileId and upload then
 * read the state stored by init, so init must be called first.
 */
package app.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;

import br.UploadManager;
import br.UploadResult;

import com.baidu.browser.sailor.ISailorUploadInterface;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.webkit.sdk.BOSResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PictureUploader implements ISailorUploadInterface {
    public byte[] jpegData;
    public String fileId;
    public String md5;
    public String pageUrl;

    /**
     * Turns each byte into two lowercase hex digits. For example, byte -1 becomes 255 and then
     * "ff", and byte 10 becomes "a", padded to "0a".
     */
    public final String toHex(byte[] bytes) {
        int length = bytes.length;
        StringBuffer buffer = new StringBuffer(length * 2);
        for (int index = 0; index < length; index++) {
            int val = bytes[index];
            while (val < 0) {
                val = val + 256;
            }
            if (val < 16) {
                buffer.append("0");
            }
            String str = Integer.toString(val, 16);
            buffer.append(str);
        }
        return buffer.toString();
    }

    public final byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the result is collected in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            stream.flush();
            stream.close();
        } catch (IOException e) {
            if (AppConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        // ByteArrayOutputStream keeps its buffer after close, so reading the bytes here still
        // works.
        return stream.toByteArray();
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    @Override
    public void init(Picture picture, String url) {
        int srcWidth = picture.getWidth();
        int srcHeight = picture.getHeight();
        // The output is always 540 by 900 pixels, whatever the page size.
        int dstWidth = 540;
        int dstHeight = 900;
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
        Matrix matrix = new Matrix();
        RectF srcRect = new RectF();
        RectF dstRect = new RectF();
        Canvas canvas = new Canvas(bitmap);
        matrix.reset();
        srcRect.set(0, 0, srcWidth, srcHeight);
        dstRect.set(0, 0, dstWidth, dstHeight);
        // FILL scales each axis on its own, so the aspect ratio is not kept. For example, a 1080
        // by 2400 picture is scaled by 0.5 horizontally and 0.375 vertically.
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
        canvas.concat(matrix);
        picture.draw(canvas);
        jpegData = toJpegBytes(bitmap);

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            if (AppConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        // If MD5 is unavailable, md5 keeps its earlier value, which is null on a first call, and
        // that value is what goes to getFileId and upload.
        if (digest != null) {
            md5 = toHex(digest.digest(jpegData));
        }
        pageUrl = url;
        UploadManager manager = UploadManager.getInstance();
        fileId = manager.getFileId(pageUrl, md5);
    }

    @Override
    public BOSResponseEntity upload() {
        UploadManager manager = UploadManager.getInstance();
        UploadResult result = manager.upload(pageUrl, md5, jpegData);
        // Copies the manager's success flag, message and status code into the SDK response type.
        return new BOSResponseEntity(result.success, result.message, result.statusCode);
    }
}
