/*
 * Forwards each Action from a LiveData-style Observer to AbsItemComponent.onActionChanged with the
 * component it was built for, unless the Titan interceptor handles the call first.
 */
package app.ui2;

import androidx.lifecycle.Observer;

import com.baidu.searchbox.feed.detail.frame.Action;
import com.baidu.searchbox.video.component.base.AbsItemComponent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ActionObserver implements Observer<Action> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final AbsItemComponent component;

    public ActionObserver(AbsItemComponent component) {
        this.component = component;
    }

    @Override
    public final void onChanged(Action action) {
        Interceptable interceptable = $ic;
        // The default forwarding runs when no interceptor exists or when invokeL returns null,
        // meaning the interceptor did not take the call.
        if (interceptable == null || interceptable.invokeL(1048576, this, action) == null) {
            AbsItemComponent.onActionChanged(this.component, action);
        }
    }
}
