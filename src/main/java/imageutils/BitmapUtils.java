/*
 * Loads a bitmap from a file path or an HTTP address, and writes a bitmap to a file. Every failure
 * becomes null or false rather than an exception.
 */
package imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures fetched from their address and written to files.
 */
public final class BitmapUtils {
    private static final int TIMEOUT_MS = 15000;

    private BitmapUtils() {
    }

    /** The picture at url (an http(s) address or a file), decoded; null when it cannot be had. */
    public static Bitmap decodeBitmap(Context context, int type, String url) {
        if (url == null) {
            return null;
        }
        try {
            if (!url.startsWith("http")) {
                return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                // Only 2xx goes on. A 304 gives 304 / 100 = 3 and returns null, as does any other
                // status that reaches here.
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    // Null when the bytes are not a decodable image.
                    return BitmapFactory.decodeStream(in);
                }
            } finally {
                // Disconnects after the stream is closed, whether decoding worked or not.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes bitmap to path in format; false when it could not. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // The result of mkdirs is not checked. A missing folder surfaces as the stream
                // failing, which returns false.
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // Opening the stream empties any existing file before compress writes. compress's
                // own false is returned as it is.
                return bitmap.compress(format, quality, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
