/*
 * Supplies a Typeface. The interceptor may provide one; otherwise the shared FontRegistry is asked
 * for the typeface under a fixed font name.
 */
package ui.recharge;

import android.graphics.Typeface;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import font.FontRegistry;

public final class RechargeFonts {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final Typeface getNumberFont() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A static method passes null as the receiver; a null result means the hook declined.
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (Typeface) result.objValue;
            }
        }
        FontRegistry registry = FontRegistry.INSTANCE;
        return registry.getTypeface("baidunumber-Medium");
    }
}
