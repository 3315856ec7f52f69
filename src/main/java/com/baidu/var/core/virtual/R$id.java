/*
 * Holds one int constant and a private constructor; when the static Titan interceptor $ic is set,
 * the constructor first asks it whether to run a replacement body.
 */
package com.baidu.var.core.virtual;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class R$id {
    public static Interceptable $ic;
    public static final int glview = 2131559580;
    public transient FieldHolder $fh;

    private R$id() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the returned flag is set, the hook supplies the body and the original
            // empty body is skipped.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}
