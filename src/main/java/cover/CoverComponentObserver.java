/*
 * Relays each observed SelectImgCompletion to the static CoverComponent.onLicenseChanged, passing
 * the component fixed at construction, so the component's handler runs without the observer
 * holding any logic of its own.
 */
package cover;

import androidx.lifecycle.Observer;

import com.baidu.newapp.publisher.component.cover.CoverComponent;
import com.baidu.newapp.publisher.component.selectimg.SelectImgAction.SelectImgCompletion;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class CoverComponentObserver implements Observer {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final CoverComponent component;

    public CoverComponentObserver(CoverComponent coverComponent) {
        this.component = coverComponent;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        Interceptable interceptable = $ic;
        // The forward runs only when no interceptor is set or the interceptor returns null for
        // this call.
        if (interceptable == null || interceptable.invokeL(1048576, this, value) == null) {
            // A value that is not a SelectImgCompletion throws ClassCastException; a null value is
            // forwarded as null.
            CoverComponent.onLicenseChanged(this.component, (SelectImgCompletion) value);
        }
    }
}
