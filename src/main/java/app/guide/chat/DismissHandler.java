/*
 * Forwards each dialog dismissal to GuideHelper.onDialogDismissed, passing the dialog through
 * unchanged. The forward is skipped only when the Titan interceptor handles the call and returns a
 * non-null result.
 */
package app.guide.chat;

import android.content.DialogInterface;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, dialog) == null) {
            GuideHelper.onDialogDismissed(dialog);
        }
    }
}
