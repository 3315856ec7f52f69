/*
 * Static helper that sets a ViewGroup's top padding while forcing the other three sides to zero.
 */
package viewpadding;

import android.view.ViewGroup;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ViewPaddingUtil {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final void applyPaddingFor(ViewPaddingCallback token,
                                             ViewGroup target, int paddingTop) {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLI(65536, null, token, target, paddingTop) == null) {
            ViewGroup viewGroup = target;
            // A null target is ignored; otherwise existing left, right and bottom padding is
            // overwritten with 0, so paddingTop 24 yields padding (0, 24, 0, 0).
            if (viewGroup != null) {
                viewGroup.setPadding(0, paddingTop, 0, 0);
            }
            return;
        }
    }
}
