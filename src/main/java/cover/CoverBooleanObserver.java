/*
 * Adapts an androidx Observer to CoverComponent: each change is cast to Boolean and passed, with
 * the component captured at construction, to the static CoverComponent.onFlagChanged.
 */
package cover;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.component.cover.CoverComponent;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class CoverBooleanObserver implements Observer {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final CoverComponent component;

    public CoverBooleanObserver(CoverComponent coverComponent) {
        this.component = coverComponent;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        Interceptable interceptable = $ic;
        // The forward is skipped when the interceptor returns a non-null result; a value that is
        // not a Boolean throws ClassCastException.
        if (interceptable == null || interceptable.invokeL(1048576, this, value) == null) {
            CoverComponent.onFlagChanged(this.component, (Boolean) value);
        }
    }
}
