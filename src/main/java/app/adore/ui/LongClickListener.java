/*
 * Forwards a long press on an item view to ItemAdapter's static handler. It passes along the
 * adapter and view holder that were bound at construction.
 */
package app.adore.ui;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class LongClickListener implements View.OnLongClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final ItemAdapter handler;
    public final ItemViewHolder target;

    public LongClickListener(ItemAdapter handler, ItemViewHolder target) {
        this.handler = handler;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, view);
            // A non-null interceptor result short-circuits the handler and supplies the answer
            // instead.
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The boolean from onItemLongClick tells Android whether the long press was consumed.
        return ItemAdapter.onItemLongClick(this.handler, this.target, view);
    }
}
