/*
 * Abstract callback through which the host receives the result of an account switch.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 通过此回调，获取账号切换的结果
 */
public abstract class SapiWebView$SwitchAccountCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SapiWebView$SwitchAccountCallback() {
        Interceptable interceptable = $ic;
        // If a Titan interceptor is installed and sets bit 1 of the flag, it runs the constructor
        // body for this instance and the constructor returns.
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

    /**
     * Called with a filled-in Result once the account switch is done.
     */
    public abstract void onAccountSwitch(SapiWebView$SwitchAccountCallback$Result result);
}
