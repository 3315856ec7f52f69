/*
 * Bundles two lazily computed request parts, a query string and RequestHeaders, and each is built
 * on first access by its own supplier singleton. The constructor creates both Lazy wrappers
 * without running the suppliers. getQuery and getHeaders then force them, unless the interceptor
 * returns a result first. EMPTY holds a ParamsBuilder made during class setup.
 */
package app.chat2;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyConfig implements Serializable {
    public static ParamsBuilder EMPTY;
    // Titan 热修复拦截器
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Lazy lazyQuery;
    public Lazy lazyHeaders;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1862094076, "Ljg0/g;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Bit 1 in the flags means the interceptor handles class setup, and EMPTY is
                    // then left null.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1862094076, "Ljg0/g;");
                        break init;
                    }
                }
            }
            EMPTY = new ParamsBuilder();
        }
    }

    public LazyConfig() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // When the interceptor takes over with bit 1, this code assigns neither Lazy field.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        // Only the supplier instances are fetched here; the query and header values are not
        // computed until their getter is first called.
        lazyQuery = LazyKt.lazy(QuerySupplier.Companion.getInstance());
        lazyHeaders = LazyKt.lazy(HeadersSupplier.Companion.getInstance());
    }

    public final RequestHeaders getHeaders() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            // Only a non-null result overrides the value; a null result falls through to the Lazy
            // value.
            if (result != null) {
                return (RequestHeaders) result.objValue;
            }
        }
        // Reads lazyHeaders, which is filled by HeadersSupplier.
        return (RequestHeaders) lazyHeaders.getValue();
    }

    public final String getQuery() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Reads lazyQuery, which is filled by QuerySupplier.
        return (String) lazyQuery.getValue();
    }
}
