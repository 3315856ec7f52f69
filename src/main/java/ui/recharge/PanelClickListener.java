/*
 * Click listener bound to one position and one RechargeActions object. Each click passes both,
 * with the clicked view, to RechargeActions.handleClick unless the interceptor takes the call.
 */
package ui.recharge;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class PanelClickListener implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Fixed at construction, so each listener instance serves a single position.
     */
    public final int position;
    public final RechargeActions actions;

    @Override
    public final void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            RechargeActions.handleClick(this.position, this.actions, view);
        }
    }

    public PanelClickListener(int position, RechargeActions actions) {
        this.position = position;
        this.actions = actions;
    }
}
