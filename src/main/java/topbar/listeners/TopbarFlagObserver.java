/*
 * Observes a Boolean flag through androidx.lifecycle.Observer and hands each new value, together
 * with the TopbarComponent captured at construction, to TopbarComponent.onFlagChanged.
 */
package topbar.listeners;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.component.topbar.TopbarComponent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class TopbarFlagObserver implements Observer<Boolean> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final TopbarComponent topbar;

    public TopbarFlagObserver(TopbarComponent topbar) {
        this.topbar = topbar;
    }

    @Override
    public final void onChanged(Boolean it) {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        // A null value is passed through unchanged; a non-null invokeL result skips the call.
        if (interceptable == null || interceptable.invokeL(1048576, this, it) == null) {
            TopbarComponent.onFlagChanged(topbar, it);
            return;
        }
    }
}
