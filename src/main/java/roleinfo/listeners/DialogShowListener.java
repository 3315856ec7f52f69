/*
 * Forwards a dialog's show event to RoleInfoComponent.onDialogShow, handing over the Function0
 * callback stored at construction together with the dialog being shown, so the component receives
 * both in one static call.
 */
package roleinfo.listeners;

import android.content.DialogInterface;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent;

import kotlin.jvm.functions.Function0;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final Function0 callback;

    public DialogShowListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onShow(DialogInterface it) {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        // When $ic is set and invokeL returns non-null, the forward is skipped and the callback is
        // never passed on.
        if (interceptable == null || interceptable.invokeL(1048576, this, it) == null) {
            RoleInfoComponent.onDialogShow(callback, it);
            return;
        }
    }
}
