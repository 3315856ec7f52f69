/*
 * Connects Java callers to the native signal capture. Class initialization loads the
 * signal-register native library, and the two static methods forward ANR listeners and ANR type
 * registrations to NativeSignalCapture. The JVM runs the static block before any static method
 * here, so the library is loaded before either call forwards anything. The exception is when the
 * hotfix runtime takes over initialization.
 */
package app.anr;

import com.baidu.android.util.soloader.SoLoader;
import com.baidu.perf.signal.register.NativeSignalCapture;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import app.context.AppContextHolder;

public class NativeSignalHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-2011409060, "Lqp/c;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // With bit 1 set, the library load is skipped and only the post-init hook runs.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2011409060, "Lqp/c;");
                } else {
                    SoLoader.load(AppContextHolder.getContext(), "signal-register");
                }
            } else {
                SoLoader.load(AppContextHolder.getContext(), "signal-register");
            }
        } else {
            SoLoader.load(AppContextHolder.getContext(), "signal-register");
        }
    }

    public static void addAnrListener(AnrListener listener) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was handled, so the listener is not passed
        // on to NativeSignalCapture.
        if (interceptable == null || interceptable.invokeL(65537, null, listener) == null) {
            NativeSignalCapture.addANRListener(listener);
            return;
        }
    }

    public static void registerAnr(int anrType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65538, null, anrType) == null) {
            // Holding NativeSignalCapture.sANRMutex serializes this registration with any other
            // code that locks the same object. The return inside the block still releases the
            // lock.
            synchronized (NativeSignalCapture.sANRMutex) {
                NativeSignalCapture.registerANR(anrType);
                return;
            }
        }
    }
}
