/*
 * Relays each ValueAnimator frame to PortraitCutPhotoEditActivity.handleAnimationUpdate, pairing
 * it with the activity given at construction.
 */
package app.photoedit;

import android.animation.ValueAnimator;

import com.baidu.newapp.photo.ui.PortraitCutPhotoEditActivity;

public final class PortraitAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final PortraitCutPhotoEditActivity activity;

    public PortraitAnimatorListener(PortraitCutPhotoEditActivity portraitCutPhotoEditActivity) {
        this.activity = portraitCutPhotoEditActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Holds a strong reference to the activity for as long as the animator keeps this
        // listener.
        PortraitCutPhotoEditActivity.handleAnimationUpdate(this.activity, valueAnimator);
    }
}
