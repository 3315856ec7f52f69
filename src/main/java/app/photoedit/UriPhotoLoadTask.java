/*
 * Packages a Uri and an activity as a Runnable that calls PhotoEditActivity.dispatchCropNotify
 * when run.
 */
package app.photoedit;

import android.net.Uri;

import com.baidu.newapp.photo.ui.PhotoEditActivity;

public final class UriPhotoLoadTask implements Runnable {

    public final Uri uri;
    public final PhotoEditActivity activity;

    public UriPhotoLoadTask(Uri uri, PhotoEditActivity photoEditActivity) {
        this.uri = uri;
        this.activity = photoEditActivity;
    }

    @Override
    public final void run() {
        // Arguments go in Uri-first order, the reverse of some sibling adapters.
        PhotoEditActivity.dispatchCropNotify(this.uri, this.activity);
    }
}
