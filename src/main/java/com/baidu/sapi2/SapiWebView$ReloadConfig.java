/*
 * State for reloading a page tied to one SapiWebView, holding a timeout URL, the wxSsoReload flag,
 * a params list, weixinBindUrl and the bindAccount flag. reset clears only timeoutUrl and
 * wxSsoReload, so the other fields survive across resets.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class SapiWebView$ReloadConfig {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public String timeoutUrl;

    public boolean wxSsoReload;

    public List paramsList;

    public String weixinBindUrl;

    public boolean bindAccount;

    public SapiWebView sapiWebView;

    SapiWebView$ReloadConfig(SapiWebView sapiWebView) {
        Interceptable interceptable = $ic;
        // The owning view is passed to the interceptor as an init argument. If the interceptor
        // sets bit 1 of the flag it builds the object and we return, so sapiWebView is never
        // assigned here.
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{sapiWebView};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.sapiWebView = sapiWebView;
        timeoutUrl = null;
        wxSsoReload = false;
    }

    public void reset() {
        Interceptable interceptable = $ic;
        // A non-null result means the interceptor handled reset, and the local clearing is
        // skipped.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        timeoutUrl = null;
        wxSsoReload = false;
    }
}
