package app.bus;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import app.event.AnrEvent;

/**
 * Event-bus action that forwards each event to its owning fragment.
 */
public final class ActionHandler implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MyPageFragment owner;

    public ActionHandler(MyPageFragment myPageFragment) {
        this.owner = myPageFragment;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            // The cast requires every delivered object to be an AnrEvent. Any other type throws
            // ClassCastException.
            MyPageFragment.handleAccountChanged(owner, (AnrEvent) event);
            return;
        }
    }
}
