/*
 * Exposes a single instance, created during class initialization, whose getTextProvider yields the
 * TextProvider from TextFactory unless an interceptor supplies one. The static block lets the
 * class-init interceptor store install $ic first. When its result sets flag bit 0, the store takes
 * over initialization: it calls the post-init hook and creation of INSTANCE is skipped. The
 * no-argument constructor then either lets an installed interceptor run a replacement body or does
 * nothing.
 */
package app.overlay;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.share.voicechat.TextFactory;

public final class TextProviderHolder {
    public static TextProviderHolder INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1294175567, "Lpj0/r$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The hotfix runtime has taken over the class initialisation.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1294175567, "Lpj0/r$a;");
                        break init;
                    }
                }
            }
            INSTANCE = new TextProviderHolder();
        }
    }

    public TextProviderHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // The interceptor fills context.flag; with bit 0 clear, the constructor finishes with
            // no state to set.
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

    public final TextProvider getTextProvider() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                // Only a non-null interceptor result replaces the factory value; its objValue is
                // cast, so a value of the wrong type throws ClassCastException.
                return (TextProvider) result.objValue;
            }
        }
        return TextFactory.getInstance();
    }
}
