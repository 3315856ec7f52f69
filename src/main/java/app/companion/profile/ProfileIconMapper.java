/*
 * Maps an integer status to a fixed int constant through a switch. An installed interceptor can
 * return the int instead.
 */
package app.companion.profile;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ProfileIconMapper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final int getIconResId(int status) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(65536, null, status);
            if (result != null) {
                return result.intValue;
            }
        }
        // Statuses 2 through 8 each have their own constant. Every other value, including 0, 1,
        // negatives and 9 upward, takes the default branch, so status 9 yields the same value as
        // status 1.
        switch (status) {
            case 2:
                return 2131494399;
            case 3:
                return 2131494400;
            case 4:
                return 2131494401;
            case 5:
                return 2131494402;
            case 6:
                return 2131494403;
            case 7:
                return 2131494404;
            case 8:
                return 2131494405;
            default:
                return 2131494398;
        }
    }
}
