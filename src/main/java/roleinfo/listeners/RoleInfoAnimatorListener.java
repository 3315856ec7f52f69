/*
 * Relays each animation frame of a ValueAnimator to RoleInfoView.forwardCollectRotation, along
 * with the RoleInfoView captured at construction, passing the animator itself so its current
 * animated value is available on the receiving side.
 */
package roleinfo.listeners;

import android.animation.ValueAnimator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoView;

public final class RoleInfoAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final RoleInfoView view;

    public RoleInfoAnimatorListener(RoleInfoView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        // A non-null invokeL result stops that frame from being relayed.
        if (interceptable == null || interceptable.invokeL(1048576, this, anim) == null) {
            RoleInfoView.forwardCollectRotation(view, anim);
            return;
        }
    }
}
