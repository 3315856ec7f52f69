/*
 * Relays each observed NestedAction to AbsItemComponent.onNestedActionChanged for the stored
 * component, unless the Titan interceptor takes the call.
 */
package app.ui2;

import androidx.lifecycle.Observer;

import com.baidu.searchbox.feed.detail.arch.ext.NestedAction;
import com.baidu.searchbox.video.component.base.AbsItemComponent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class NestedActionObserver implements Observer<NestedAction> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final AbsItemComponent component;

    public NestedActionObserver(AbsItemComponent component) {
        this.component = component;
    }

    @Override
    public final void onChanged(NestedAction action) {
        Interceptable interceptable = $ic;
        // The component's handler runs when there is no interceptor, or when the interceptor's
        // invokeL returns null and so leaves the call unhandled.
        if (interceptable == null || interceptable.invokeL(1048576, this, action) == null) {
            AbsItemComponent.onNestedActionChanged(this.component, action);
        }
    }
}
