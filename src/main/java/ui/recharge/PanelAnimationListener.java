/*
 * Forwards each animation frame from a ValueAnimator to RechargeAnimator.handleAnimationUpdate,
 * together with the panel captured at construction, unless the interceptor takes the call.
 */
package ui.recharge;

import android.animation.ValueAnimator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class PanelAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final RechargeAnimator panel;

    public PanelAnimationListener(RechargeAnimator panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            RechargeAnimator.handleAnimationUpdate(this.panel, animation);
        }
    }
}
