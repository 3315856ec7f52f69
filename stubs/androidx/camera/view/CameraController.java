/*
 * Unlike CameraX's controller, it opens no camera: binding only sets a flag, and only image
 * capture is enabled by default, without analysis.
 */
package androidx.camera.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's camera controller. The stand-in device has a back lens with a flash and a front
 * lens without; a capture writes a plain one-colour JPEG (grey from the back lens, a lighter grey from
 * the front) to the file asked for and reports it saved, or reports the error when it cannot be written.
 */
public abstract class CameraController {
    public static final int IMAGE_CAPTURE = 1;
    public static final int IMAGE_ANALYSIS = 2;

    static final int PICTURE_WIDTH = 640;
    static final int PICTURE_HEIGHT = 480;

    final CameraFuture initializationFuture = new CameraFuture();
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private int imageCaptureFlashMode = ImageCapture.FLASH_MODE_OFF;
    private int enabledUseCases = IMAGE_CAPTURE;
    boolean bound;

    public CameraFuture getInitializationFuture() {
        return initializationFuture;
    }

    public boolean hasCamera(CameraSelector selector) {
        return selector == CameraSelector.DEFAULT_BACK_CAMERA || selector == CameraSelector.DEFAULT_FRONT_CAMERA;
    }

    public void setCameraSelector(CameraSelector selector) {
        this.cameraSelector = selector;
    }

    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    /** Null until the controller is bound. */
    public CameraInfo getCameraInfo() {
        return bound ? new CameraInfo(cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) : null;
    }

    public void setImageCaptureFlashMode(int flashMode) {
        this.imageCaptureFlashMode = flashMode;
    }

    public int getImageCaptureFlashMode() {
        return imageCaptureFlashMode;
    }

    public void setEnabledUseCases(int useCases) {
        this.enabledUseCases = useCases;
    }

    public int getEnabledUseCases() {
        return enabledUseCases;
    }

    /**
     * Unlike CameraX, this checks neither binding nor enabled use cases and ignores the metadata;
     * it writes the file on the calling thread and posts only the callback.
     */
    public void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                            ImageCapture.OnImageSavedCallback callback) {
        File file = options.getFile();
        Bitmap picture = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA ? Color.LTGRAY : Color.GRAY);
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageCapture.OutputFileResults results = new ImageCapture.OutputFileResults(Uri.fromFile(file));
            executor.execute(() -> callback.onImageSaved(results));
        } catch (Exception e) {
            ImageCaptureException error = new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e);
            executor.execute(() -> callback.onError(error));
        } finally {
            picture.recycle();
        }
    }
}
