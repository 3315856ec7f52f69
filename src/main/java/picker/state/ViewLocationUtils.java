/*
 * Returns a view's on-screen position as a new two-element array, filled by
 * View.getLocationOnScreen with x at index 0 and y at index 1.
 */
package picker.state;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ViewLocationUtils {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final int[] getScreenLocation(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65536, null, view);
            if (result != null) {
                return (int[]) result.objValue;
            }
        }
        // Allocated per call, so each caller owns its array.
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        return iArr;
    }
}
