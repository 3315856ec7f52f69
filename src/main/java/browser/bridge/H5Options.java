/*
 * Builds an options Bundle holding a caller-chosen h5HandleHideLoading flag plus fixed timeout and
 * zoomswitch entries, with a companion method for the default-argument form.
 */
package browser.bridge;

import android.os.Bundle;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class H5Options {
    public transient FieldHolder $fh;
    public static Interceptable $ic;

    // Uses false for the flag when bit 1 of the mask asks for the default.
    public static Bundle createBundle$default(boolean h5HandleHideLoading, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            h5HandleHideLoading = false;
        }
        // Delegates to createBundle, so an installed interceptor can still replace the result.
        return createBundle(h5HandleHideLoading);
    }

    /**
     * Each call returns a new Bundle; timeout is stored as the int 30 and zoomswitch as the string
     * "1".
     */
    public static final Bundle createBundle(boolean h5HandleHideLoading) {
        InterceptResult invokeZ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeZ = interceptable.invokeZ(65536, null, h5HandleHideLoading)) != null) {
            return (Bundle) invokeZ.objValue;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("h5HandleHideLoading", h5HandleHideLoading);
        bundle.putInt("timeout", 30);
        bundle.putString("zoomswitch", "1");
        return bundle;
    }
}
