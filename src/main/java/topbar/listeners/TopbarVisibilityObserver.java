/*
 * Observes a Unit-typed stream for a TopbarComponent. Because Unit carries no data, each change
 * notification serves purely as a trigger for TopbarComponent.onVisibilityChanged with the stored
 * topbar.
 */
package topbar.listeners;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.component.topbar.TopbarComponent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import kotlin.Unit;

public final class TopbarVisibilityObserver implements Observer<Unit> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final TopbarComponent topbar;

    public TopbarVisibilityObserver(TopbarComponent topbar) {
        this.topbar = topbar;
    }

    @Override
    public final void onChanged(Unit it) {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        // A non-null invokeL result suppresses that trigger entirely.
        if (interceptable == null || interceptable.invokeL(1048576, this, it) == null) {
            TopbarComponent.onVisibilityChanged(topbar, it);
            return;
        }
    }
}
