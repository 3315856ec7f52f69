/*
 * Packages a Uri and an activity as a Runnable that calls PhotoEditActivity.dispatchFinish when
 * run.
 */
package app.photoedit;

import android.net.Uri;

import com.baidu.newapp.photo.ui.PhotoEditActivity;

public final class UriPhotoSaveTask implements Runnable {

    public final Uri uri;
    public final PhotoEditActivity activity;

    public UriPhotoSaveTask(Uri uri, PhotoEditActivity photoEditActivity) {
        this.uri = uri;
        this.activity = photoEditActivity;
    }

    @Override
    public final void run() {
        // Both values are captured at construction, so later changes on the caller's side are not
        // seen.
        PhotoEditActivity.dispatchFinish(this.uri, this.activity);
    }
}
