/*
 * Forwards each observed Unit event to the static CoverComponent.onAuthEvent together with the
 * component and the AuthErrorRunnable captured at construction, so the handler receives both.
 */
package cover;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.component.cover.CoverComponent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import kotlin.Unit;

public final class CoverUnitObserver implements Observer {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final CoverComponent component;
    /**
     * Passed through unchanged on every event; the observer never calls it itself.
     */
    public final AuthErrorRunnable helper;

    public CoverUnitObserver(CoverComponent coverComponent, AuthErrorRunnable authErrorRunnable) {
        this.component = coverComponent;
        this.helper = authErrorRunnable;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, value) == null) {
            CoverComponent.onAuthEvent(this.component, this.helper, (Unit) value);
        }
    }
}
