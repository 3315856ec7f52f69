/*
 * Relays every ValueAnimator frame to PhotoEditActivity.dispatchRotation with the activity
 * captured at construction.
 */
package app.photoedit;

import android.animation.ValueAnimator;

import com.baidu.newapp.photo.ui.PhotoEditActivity;

public final class PhotoEditAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final PhotoEditActivity activity;

    public PhotoEditAnimatorListener(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Called once per frame, so any allocation in dispatchRotation recurs throughout the
        // animation.
        PhotoEditActivity.dispatchRotation(this.activity, valueAnimator);
    }
}
