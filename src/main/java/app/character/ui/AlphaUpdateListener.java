/*
 * Animator update listener bound to one view; on each frame it passes that view and the animator
 * to the static BaseCharacterComponentGroup.handleFadeUpdate.
 */
package app.character.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public AlphaUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BaseCharacterComponentGroup.handleFadeUpdate(this.view, valueAnimator);
    }
}
