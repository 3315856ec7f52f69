/*
 * Result handle the host uses to give picked image data back. setImageData only forwards the
 * string to an installed Titan interceptor. With no interceptor, the base method does nothing, so
 * the data goes nowhere unless a subclass overrides it.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class SapiWebView$PickPhotoResult {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SapiWebView$PickPhotoResult() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    public void setImageData(String imageData) {
        Interceptable interceptable = $ic;
        // The interceptor's return value is ignored here, because there is no default body to
        // skip.
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, imageData);
        }
    }
}
