/*
 * Click listener that sends each click on a menu view to PickerMenuAdapter.forwardItemClick. It
 * passes the adapter and view holder bound when the listener was created.
 */
package picker.menu;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ViewClickListener implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final PickerMenuAdapter handler;
    public final MenuViewHolder data;

    public ViewClickListener(PickerMenuAdapter handler, MenuViewHolder data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the click is not forwarded.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            PickerMenuAdapter.forwardItemClick(handler, data, view);
        }
    }
}
