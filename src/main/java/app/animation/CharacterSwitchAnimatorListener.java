/*
 * Forwards each frame of a ValueAnimator to
 * ChatGroupCharacterSwitchView$FadeListener.applyFadeAlpha. It passes the two drawee views and
 * scales captured at construction together with the animator. When the static interceptor $ic is
 * set and returns a non-null result, forwarding is skipped for that frame.
 */
package app.animation;

import android.animation.ValueAnimator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.group.landing.presenter.ChatGroupCharacterSwitchView$FadeListener;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CharacterSwitchAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final SimpleDraweeView fromView;

    public final float fromScale;

    public final SimpleDraweeView toView;

    /**
     * Boxed, unlike fromScale, so it is passed on exactly as captured, including null.
     */
    public final Float toScale;

    public CharacterSwitchAnimatorListener(SimpleDraweeView fromView, float fromScale, SimpleDraweeView toView, Float toScale) {
        this.fromView = fromView;
        this.fromScale = fromScale;
        this.toView = toView;
        this.toScale = toScale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
            ChatGroupCharacterSwitchView$FadeListener.applyFadeAlpha(fromView, fromScale, toView, toScale, animator);
        }
    }
}
