/*
 * Builds an int array of attribute constants in the static initializer and lets a Titan class-init
 * interceptor skip that step or install an instance interceptor first.
 */
package com.baidu.var.core.virtual;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class R$styleable {
    /**
     * Index into VirtualPlayViewAttr: position 0 holds R$attr.hasBackground, the array's only
     * entry.
     */
    public static final int VirtualPlayViewAttr_hasBackground = 0;
    /**
     * Not final, and left null when the class-init hook claims initialization by setting bit 1.
     */
    public static int[] VirtualPlayViewAttr;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // A Titan hot-fix hook may take over the static initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult invokeClinit = interceptable.invokeClinit(1530452576, "Lcom/baidu/var/core/virtual/R$styleable;");
            // A null result means the hook declined, so the default array is built just as it
            // would be with no hook.
            if (invokeClinit == null) {
                VirtualPlayViewAttr = new int[]{R$attr.hasBackground};
            } else {
                Interceptable interceptor = invokeClinit.interceptor;
                if (interceptor != null) {
                    // An interceptor returned here becomes this class's $ic, which the private
                    // constructor then consults.
                    $ic = interceptor;
                }
                // Bit 1 hands the rest of initialization to invokePostClinit and skips the default
                // array.
                if ((invokeClinit.flags & 1) != 0) {
                    interceptable.invokePostClinit(1530452576, "Lcom/baidu/var/core/virtual/R$styleable;");
                } else {
                    VirtualPlayViewAttr = new int[]{R$attr.hasBackground};
                }
            }
        } else {
            VirtualPlayViewAttr = new int[]{R$attr.hasBackground};
        }
    }

    private R$styleable() {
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
}
