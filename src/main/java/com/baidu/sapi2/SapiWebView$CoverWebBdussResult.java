/*
 * Abstract result handle that goes with a request to cover the local bduss; the host hands back
 * the web bduss through setWebBduss, implemented by whoever created the handle.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class SapiWebView$CoverWebBdussResult {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SapiWebView$CoverWebBdussResult() {
        Interceptable interceptable = $ic;
        // If a Titan interceptor is installed and sets bit 1 of the flag, it runs the constructor
        // body for this instance and we return; otherwise nothing else is done.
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

    public abstract void setWebBduss(String webBduss);
}
