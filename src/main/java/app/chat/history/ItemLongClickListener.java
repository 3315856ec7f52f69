/*
 * Long-click listener for one chat history item. It captures the binder, the item's ConfigModel
 * and its position when created, and hands each long click to ChatItemBinder.longClickThunk with
 * those values and the clicked view.
 */
package app.chat.history;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import model.ConfigModel;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final ChatItemBinder owner;
    public final ConfigModel item;
    /**
     * Fixed at construction, so it is the position at bind time, not at click time.
     */
    public final int position;

    public ItemLongClickListener(ChatItemBinder owner, ConfigModel item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Titan hotfix hook
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null interceptor result decides the return value; otherwise the binder's
            // answer is returned, and true tells Android the long click was consumed.
            InterceptResult result = interceptable.invokeL(1048576, this, view);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return ChatItemBinder.longClickThunk(this.owner, this.item, this.position, view);
    }
}
