/*
 * Holds shared sentinel objects for select states (NOT_SELECTED, ALREADY_SELECTED, UNDECIDED and
 * RESUMED) plus one SequenceGenerator, all created once in the static initializer. Each sentinel
 * is a distinct Symbol instance, so states can be told apart by reference. The two getters return
 * the already-selected and not-selected sentinels unless the interceptor supplies a value.
 */
package select;

import kotlinx.coroutines.internal.Symbol;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class SelectStates {

    public static Object notSelected;

    public static Object alreadySelected;

    public static Object undecided;

    public static Object resumed;

    public static SequenceGenerator generator;

    public static Interceptable $ic;

    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // The hotfix runtime may take over the static initialization.
        initialization: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1730030573, "Les0/g;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1730030573, "Les0/g;");
                        // Breaking out here skips every assignment below, so all five fields stay
                        // null unless the interceptor fills them.
                        break initialization;
                    }
                }
            }
            notSelected = new Symbol("NOT_SELECTED");
            alreadySelected = new Symbol("ALREADY_SELECTED");
            undecided = new Symbol("UNDECIDED");
            resumed = new Symbol("RESUMED");
            // Only one generator is made per class load, and it is shared by everything reading
            // this field. It starts at 1, so its first nextValue() returns 2.
            generator = new SequenceGenerator();
        }
    }

    public static final Object getAlreadySelected() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A null result means the call was not intercepted, so the stored sentinel is
            // returned.
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return result.objValue;
            }
        }
        return alreadySelected;
    }

    public static final Object getNotSelected() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return result.objValue;
            }
        }
        return notSelected;
    }
}
