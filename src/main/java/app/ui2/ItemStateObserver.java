/*
 * Passes every observed Action to AbsItemComponent.onItemStateChanged along with the stored
 * component, after giving the Titan interceptor the first chance to handle it.
 */
package app.ui2;

import androidx.lifecycle.Observer;

import com.baidu.searchbox.feed.detail.frame.Action;
import com.baidu.searchbox.video.component.base.AbsItemComponent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ItemStateObserver implements Observer<Action> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final AbsItemComponent component;

    public ItemStateObserver(AbsItemComponent component) {
        this.component = component;
    }

    @Override
    public final void onChanged(Action action) {
        Interceptable interceptable = $ic;
        // Forwarding is skipped only when an interceptor exists and returns a non-null result for
        // this call.
        if (interceptable == null || interceptable.invokeL(1048576, this, action) == null) {
            AbsItemComponent.onItemStateChanged(this.component, action);
        }
    }
}
