/*
 * Plain holder for the user name the host wants to prefill. It is filled inside onPreFillUserName
 * and stays null if the host leaves it unset.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SapiWebView$PreFillUserNameCallback$PreFillUserNameResult {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * 用户名
     */
    public String userName;

    public SapiWebView$PreFillUserNameCallback$PreFillUserNameResult() {
        Interceptable interceptable = $ic;
        // If a Titan interceptor is installed and sets bit 1 of the flag, construction is handed
        // to it and the constructor returns at once.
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
}
