/*
 * Adapts an image-processing completion callback to
 * PhotoEditActivity$ImageResultHandler.handleResult.
 */
package app.photoedit;

import com.baidu.newapp.photo.ui.PhotoEditActivity;
import com.baidu.newapp.photo.ui.PhotoEditActivity$ImageResultHandler;

import image.ImageProcessor$Callback;

public final class PhotoEditCallback implements ImageProcessor$Callback {

    public final PhotoEditActivity activity;
    public final String filePath;

    public PhotoEditCallback(PhotoEditActivity photoEditActivity, String filePath) {
        this.activity = photoEditActivity;
        // The path is fixed here, so the result is always reported against the file this callback
        // was made for.
        this.filePath = filePath;
    }

    @Override
    public final void onComplete(String value, boolean firstFlag, boolean secondFlag) {
        // The result string and both flags pass through untouched, in the same order.
        PhotoEditActivity$ImageResultHandler.handleResult(this.activity, this.filePath, value, firstFlag, secondFlag);
    }
}
