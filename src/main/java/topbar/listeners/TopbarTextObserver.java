/*
 * Observes String values through androidx.lifecycle.Observer and hands each new value, together
 * with the TopbarComponent captured at construction, to TopbarComponent.onTextChanged.
 */
package topbar.listeners;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.component.topbar.TopbarComponent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class TopbarTextObserver implements Observer<String> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final TopbarComponent topbar;

    public TopbarTextObserver(TopbarComponent topbar) {
        this.topbar = topbar;
    }

    @Override
    public final void onChanged(String it) {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        // A null string is passed through unchanged; a non-null invokeL result skips the call.
        if (interceptable == null || interceptable.invokeL(1048576, this, it) == null) {
            TopbarComponent.onTextChanged(topbar, it);
            return;
        }
    }
}
