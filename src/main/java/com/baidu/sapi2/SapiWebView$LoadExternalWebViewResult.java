/*
 * Plain data object naming the page to open in an external web view and the default title for its
 * title bar. The host reads it in loadExternalWebview, and both fields are null until set.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SapiWebView$LoadExternalWebViewResult {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * webView里的html url
     */
    public String externalUrl;


    /**
     * 账号中心titlebar上的默认文案
     */
    public String defaultTitle;

    public SapiWebView$LoadExternalWebViewResult() {
        Interceptable interceptable = $ic;
        // With a Titan interceptor installed that sets bit 1 of the flag, construction is handed
        // to it and we return early; otherwise the fields keep their null defaults.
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
