/*
 * Event-bus Action bound to one MyPageFragment: unless the hotfix interceptor answers first, each
 * call makes that fragment refresh its header.
 */
package app.bus;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ActionHandler implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Final and set once by the constructor, so a handler always targets the fragment it was built
     * with.
     */
    public final MyPageFragment owner;

    public ActionHandler(MyPageFragment myPageFragment) {
        this.owner = myPageFragment;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            // The event itself is not read: each one redraws the owner's header.
            owner.refreshHeader();
            return;
        }
    }
}
