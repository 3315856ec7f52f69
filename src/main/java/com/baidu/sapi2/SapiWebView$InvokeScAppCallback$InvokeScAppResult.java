/*
 * Abstract result handle for a request to open an external app; the host returns the outcome as a
 * string through setInvokeResult.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class SapiWebView$InvokeScAppCallback$InvokeScAppResult {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SapiWebView$InvokeScAppCallback$InvokeScAppResult() {
        Interceptable interceptable = $ic;
        // If a Titan interceptor is installed and sets bit 1 of the flag, it builds this instance
        // and the constructor returns; otherwise there is nothing to set up.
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

    public abstract void setInvokeResult(String result);
}
