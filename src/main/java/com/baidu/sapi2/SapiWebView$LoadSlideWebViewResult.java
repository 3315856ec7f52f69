/*
 * Plain data object passed to loadSlideWebview, giving the URL of the page to load, a placeholder
 * title and the adapter and page strings. Nothing is set here, so every field is null until the
 * caller fills it in.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SapiWebView$LoadSlideWebViewResult {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public String placeholderTitle;

    /**
     * 要加载进来的页面的url
     */
    public String url;

    public String adapter;

    public String page;

    public SapiWebView$LoadSlideWebViewResult() {
        Interceptable interceptable = $ic;
        // A Titan interceptor that sets bit 1 of the flag takes over construction and we return;
        // otherwise there is nothing to initialize.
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
