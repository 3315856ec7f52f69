/*
 * Singleton facade whose prepare and attach look up the current OverlayApi from OverlayFactory on
 * every call and pass their arguments through. attach$default fills in the label for callers that
 * omit it and then goes through attach. Each public method lets the hotfix interceptor in $ic
 * handle the call first and skips forwarding when that returns a non-null result.
 */
package app.overlay2;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class OverlayHolder {
    public static final OverlayHolder INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // INSTANCE stays null when the hotfix runtime takes over class initialization
        OverlayHolder instance = null;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        create: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(2067115583, "Lql0/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(2067115583, "Lql0/b;");
                        break create;
                    }
                }
            }
            instance = new OverlayHolder();
        }
        INSTANCE = instance;
    }

    public OverlayHolder() {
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

    // Default-argument bridge: bit 2 of the mask leaves the label out
    public static void attach$default(
            OverlayHolder overlayHolder, Context context, ViewGroup viewGroup, String label, int mask, Object obj) {
        // Kotlin default-argument masks set one bit per omitted parameter, by position. label is
        // the third parameter, so its bit has value 4. Example: mask 4 sends label as null, while
        // mask 0 sends the caller's label unchanged.
        if ((mask & 4) != 0) {
            label = null;
        }
        // Goes through the instance method, so the interceptor check in attach still applies.
        overlayHolder.attach(context, viewGroup, label);
    }

    public final void prepare(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, context) == null) {
            // The overlay is fetched again on each call rather than stored. If the factory's
            // answer changes between calls, prepare and attach may reach different objects.
            OverlayFactory.getOverlay().prepare(context);
            return;
        }
    }

    public final void attach(Context context, ViewGroup parent, String label) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048576, this, context, parent, label) == null) {
            OverlayFactory.getOverlay().attach(context, parent, label);
            return;
        }
    }
}
