/*
 * Hands out increasing long values from a lock-free counter: one static AtomicLongFieldUpdater
 * increments the volatile number field of whichever instance it is given. The static initializer
 * creates the updater, the constructor seeds number with 1, and nextValue() performs the atomic
 * increment. Concurrent callers therefore each receive a distinct value.
 */
package select;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SequenceGenerator {

    /**
     * The updater is bound to the field by its name string, so renaming number or dropping
     * volatile makes newUpdater throw during class initialization.
     */
    public static AtomicLongFieldUpdater numberUpdater;

    public static Interceptable $ic;

    public transient FieldHolder $fh;

    public volatile long number;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1730030604, "Les0/h;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    // When the interceptor takes over initialization, the updater is not created
                    // here and stays null unless the interceptor sets it.
                    interceptable.invokePostClinit(1730030604, "Les0/h;");
                } else {
                    numberUpdater = AtomicLongFieldUpdater.newUpdater(SequenceGenerator.class, "number");
                }
            } else {
                numberUpdater = AtomicLongFieldUpdater.newUpdater(SequenceGenerator.class, "number");
            }
        } else {
            numberUpdater = AtomicLongFieldUpdater.newUpdater(SequenceGenerator.class, "number");
        }
    }

    public SequenceGenerator() {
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
        // Seeding with 1 means the first nextValue() returns 2 and the second returns 3.
        number = 1L;
    }

    public final long nextValue() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.longValue;
            }
        }
        // The increment and read happen atomically. Past Long.MAX_VALUE the value wraps to
        // Long.MIN_VALUE, as plain long arithmetic does.
        return numberUpdater.incrementAndGet(this);
    }
}
