/*
 * Mutable static settings shared across the agent code: on/off flags, a session timeout, retry,
 * batch and size limits, a sampling rate and two counters. A static initializer may hand class
 * setup to an installed class-init hook.
 */
package agent.config;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AgentConfig {

    public static boolean enabled = true;
    public static boolean verbose;
    public static boolean autoUpload;
    public static boolean trialMode = true;

    /**
     * 1000 × 60 × 5 = 300000 ms, or five minutes; the long literal keeps the whole product in long
     * arithmetic.
     */
    public static long sessionTimeoutMs = 1000L * 60 * 5;

    public static int maxRetries = 10;
    /**
     * 1000 × 60 × 60 × 24 × 7 = 604800000 ms, or seven days.
     */
    public static long retentionMs = 1000L * 60 * 60 * 24 * 7;

    /**
     * 1024 × 1024 × 100 = 104857600 bytes, or 100 MiB; maxFileBytes uses the same product.
     */
    public static long maxCacheBytes = 1024L * 1024L * 100;
    public static int maxRecordsPerBatch = 100;
    public static int batchSize = 5;
    public static long maxFileBytes = 1024L * 1024L * 100;
    public static int sentCount;
    public static int samplingRate = 1;
    public static int failureCount;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // The field initializers above have already run by this point, so the hook sees the
        // default values. $ic changes only when the result carries a non-null interceptor.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1692166026, "Ldi0/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1692166026, "Ldi0/a;");
                }
            }
        }
    }

}
