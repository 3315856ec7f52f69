/*
 * On every frame of a ValueAnimator, passes the view captured at construction and the animator to
 * MenuAnimations.applyDismissUpdate. It mirrors ViewAnimatorUpdater but goes to the dismiss path.
 */
package picker.menu;

import android.animation.ValueAnimator;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ViewDismissAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final View view;

    public ViewDismissAnimatorUpdater(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Interceptable interceptable = $ic;
        // If an installed interceptor returns a result, that frame's dismiss update is skipped.
        if (interceptable == null || interceptable.invokeL(1048576, this, valueAnimator) == null) {
            MenuAnimations.applyDismissUpdate(this.view, valueAnimator);
        }
    }
}
