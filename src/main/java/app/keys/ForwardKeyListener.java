/*
 * Key listener that lets the static interceptor $ic decide first, and otherwise defers to
 * ConfirmDialogConfig.handleKey for the owner given at construction.
 */
package app.keys;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Routes key events to ConfirmDialogConfig.handleKey for its owner; keyCode is the key code, and true
 * marks the event consumed.
 */
public final class ForwardKeyListener implements View.OnKeyListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final ConfirmDialogConfig owner;

    public ForwardKeyListener(ConfirmDialogConfig owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null InterceptResult ends handling here and returns its booleanValue. If there
            // is no interceptor or the result is null, control falls through to handleKey.
            InterceptResult result = interceptable.invokeLIL(1048576, this, v, keyCode, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return ConfirmDialogConfig.handleKey(owner, v, keyCode, event);
    }
}
