/*
 * Supplies the int table, indexed by DigitalType ordinal, that a switch on a DigitalType branches
 * through: VIS_KOL reads 1, VIS_UGC 2, VIDEO 3 and any other constant 0. The static initializer
 * fills it once, unless the class-initializer interceptor in ClassClinitInterceptorStorage returns
 * a result with bit 1 of its flags set. In that case the post-initializer hook runs and the table
 * field stays null, its Java default.
 */
package app.duplex;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.data.DigitalType;

/**
 * Maps DigitalType ordinals to switch case numbers 1 to 3.
 */
public final class DigitalTypeMap {
    public static int[] $SwitchMap$com$baidu$xiaoyan$chat$landing$data$DigitalType;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-530997506, "Lkk0/k$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // Taken before the flag test, so the interceptor is kept whether or not
                        // the table is then built.
                        $ic = interceptor;
                    }
                    // A Titan patch may replace the static initializer entirely.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-530997506, "Lkk0/k$a;");
                        // When the patch takes over, this class leaves the mapping unassigned.
                        break init;
                    }
                }
            }
            // The array is sized by values().length, so every constant has a slot; unlisted
            // constants stay 0 and reach a switch's default branch.
            int[] mapping = new int[DigitalType.values().length];
            mapping[DigitalType.VIS_KOL.ordinal()] = 1;
            mapping[DigitalType.VIS_UGC.ordinal()] = 2;
            mapping[DigitalType.VIDEO.ordinal()] = 3;
            $SwitchMap$com$baidu$xiaoyan$chat$landing$data$DigitalType = mapping;
        }
    }
}
