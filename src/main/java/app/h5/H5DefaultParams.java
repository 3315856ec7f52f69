/*
 * Builds the default options Bundle for an H5 page, unless a hotfix interceptor returns its own
 * Bundle.
 */
package app.h5;

import android.os.Bundle;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class H5DefaultParams {
  // hotfix interceptor installed by the Titan runtime
  public static Interceptable $ic;
  public transient FieldHolder $fh;

  public static final Bundle defaultOptions() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InterceptResult result = interceptable.invokeV(65536, null);
      if (result != null) {
        return (Bundle) result.objValue;
      }
    }
    // A new Bundle is built on every call, so a caller can change it without affecting others.
    // Note that zoomswitch is stored as the string "1", not as an int.
    Bundle bundle = new Bundle();
    bundle.putBoolean("h5HandleHideLoading", true);
    bundle.putInt("timeout", 30);
    bundle.putString("zoomswitch", "1");
    return bundle;
  }
}
