/*
 * Relays every ValueAnimator frame to PortraitCutPictureView.applyZoomAnimation together with the
 * view and a scale captured at construction.
 */
package app.photoedit;

import android.animation.ValueAnimator;

import com.baidu.newapp.photo.ui.PortraitCutPictureView;

public final class PortraitZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final PortraitCutPictureView pictureView;
    public final float scale;

    public PortraitZoomAnimatorListener(PortraitCutPictureView portraitCutPictureView, float scale) {
        this.pictureView = portraitCutPictureView;
        // The scale stays the same for every frame; only the animator's state changes.
        this.scale = scale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PortraitCutPictureView.applyZoomAnimation(this.pictureView, this.scale, valueAnimator);
    }
}
