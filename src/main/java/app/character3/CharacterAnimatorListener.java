/*
 * Relays every frame of a ValueAnimator to CharacterComponentGroup.applyAnimatedAlpha, pairing the
 * frame with the view captured at construction.
 */
package app.character3;

import android.animation.ValueAnimator;
import android.view.View;

import com.baidu.xiaoyan.home.discovery.character.CharacterComponentGroup;

public final class CharacterAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public CharacterAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs once per animation frame, so the work inside applyAnimatedAlpha repeats for the
        // whole animation.
        CharacterComponentGroup.applyAnimatedAlpha(this.view, valueAnimator);
    }
}
