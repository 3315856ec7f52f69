/*
 * Click listener that calls PopupHandler.handleClick with its owner, the Function0 action and the
 * clicked view. handleClick decides whether and when the action runs.
 */
package app.popup;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import kotlin.jvm.functions.Function0;

public final class PopupClickListener implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final PopupOwner owner;

    public final Function0 action;

    public PopupClickListener(PopupOwner owner, Function0 action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Interceptable interceptable = $ic;
        // Skipped when the static interceptor $ic returns a non-null result.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            PopupHandler.handleClick(owner, action, view);
        }
    }
}
