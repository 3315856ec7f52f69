/*
 * Holds two process-wide playback switches, an enabled flag that starts true and an active flag
 * that starts false, behind static accessors. Each accessor first asks the static interceptor $ic;
 * when one is installed and gives a non-null result, that result takes the place of the field.
 * Reads and writes therefore reach the fields only when no interceptor answers.
 * SpeechCompleteReporter sets the active flag on playback start and clears it on playback end.
 */
package speech;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class PlaybackFlags {
    public static boolean enabled = true;
    public static boolean active;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // The class initializer can be taken over: a non-null result may install the interceptor
        // that every accessor consults, and flag bit 1 requests the post-initialization callback.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-2007834109, "Lul/d;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2007834109, "Lul/d;");
                }
            }
        }
    }

    public static final boolean isEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return enabled;
    }

    public static final boolean isActive() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return active;
    }

    public static final void setActive(boolean flag) {
        Interceptable interceptable = $ic;
        // The flag is written only when no interceptor is installed or the interceptor declines by
        // returning null; otherwise the call leaves active unchanged.
        if (interceptable == null || interceptable.invokeZ(65539, null, flag) == null) {
            active = flag;
            return;
        }
    }
}
