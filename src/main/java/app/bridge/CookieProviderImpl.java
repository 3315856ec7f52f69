/*
 * Fallback CookieProvider with no behavior of its own: each call is handed to the Titan
 * interceptor in $ic when one is set, and the result object is cast to the declared return type.
 * Without an interceptor both lookups return null, so callers of CookieProviderHolder.getProvider
 * can receive a null cookie and a null CookieManager.
 */
package app.bridge;

import android.content.Context;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CookieProviderImpl implements CookieProvider {

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public CookieProviderImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 is set, the interceptor supplies the constructor body, with this instance
            // passed through the context.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public String resolveCookie(Context context, String appid, String cookie) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The arguments go to the interceptor in declaration order, after the receiver.
            InterceptResult result = interceptable.invokeLLL(1048576, this, context, appid, cookie);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Reached with no interceptor or a null result; for example, resolveCookie(ctx, "x",
        // "a=1") returns null, not the input cookie.
        return null;
    }

    @Override
    public CookieManager getCookieManager(boolean enableChunk, boolean isDz) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // invokeCommon takes an Object array, so both flags are autoboxed to Boolean in the
            // order enableChunk, isDz.
            InterceptResult result = interceptable.invokeCommon(1048577, this, new Object[]{enableChunk, isDz});
            if (result != null) {
                return (CookieManager) result.objValue;
            }
        }
        // Null when no interceptor answers, whatever flags were passed.
        return null;
    }
}
