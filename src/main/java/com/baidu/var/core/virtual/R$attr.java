/*
 * Holds one int constant that R$styleable copies into its attribute array, plus a private
 * constructor that only an installed Titan interceptor can take over.
 */
package com.baidu.var.core.virtual;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class R$attr {
    public static Interceptable $ic;
    /**
     * Being static final, this value is inlined into compiled callers, so changing it means
     * rebuilding them too.
     */
    public static final int hasBackground = 2131100133;
    public transient FieldHolder $fh;

    private R$attr() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}
