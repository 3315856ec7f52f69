/*
 * Decides whether a call comes too soon after the last call that was let through, using one static
 * timestamp. isThrottled compares the current wall-clock time with lastCallMillis and moves the
 * timestamp forward only when a call passes. A steady stream of calls inside the window therefore
 * keeps being rejected until the window measured from the last accepted call runs out.
 * isThrottledDefault supplies the default window for callers that omit one.
 */
package app.throttle;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ThrottleGate {

    public static ThrottleGate INSTANCE;

    /**
     * Static, so every instance shares one window. It starts at 0, which lets the first call pass.
     */
    public static long lastCallMillis;

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1666307500, "Lcl0/c;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1666307500, "Lcl0/c;");
                        break init;
                    }
                }
            }
            INSTANCE = new ThrottleGate();
        }
    }

    public ThrottleGate() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    // Default-argument bridge: bit 0 of mask selects the 800 ms default timeout.
    public static boolean isThrottledDefault(ThrottleGate gate, long timeoutMillis, int mask, Object marker) {
        return gate.isThrottled((mask & 1) != 0 ? 800L : timeoutMillis);
    }

    public final boolean isThrottled(long timeoutMillis) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeJ(1048576, this, timeoutMillis);
            if (result != null) {
                return result.booleanValue;
            }
        }
        long now = System.currentTimeMillis();
        long delta = now - lastCallMillis;
        // Example with timeoutMillis 800 and lastCallMillis 10000: now 10500 gives a delta of 500
        // and is throttled, while now 10900 gives 900, passes and stores 10900. A delta of 0 (same
        // millisecond) also passes, as does a negative delta after the clock moves back.
        boolean throttled = 1 <= delta && delta <= timeoutMillis;
        // Only accepted calls reset the window, so rejected calls leave it anchored where it was.
        if (!throttled) {
            lastCallMillis = now;
        }
        return throttled;
    }
}
