/*
 * Relays BdSailor webkit loader events to one CronetImpl, and only a successful Zeus SDK load does
 * any work: it calls initCronet, which starts the browser process if useCronet() now holds and no
 * start has happened yet. The other five callbacks do nothing beyond the interception check. Each
 * callback first passes its call to the static $ic under its own id, and a non-null result means
 * the interceptor handled it.
 */
package com.baidu.http.engine.urlconnect;

import com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CronetSailorListener implements IWebkitLoaderListener {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public final CronetImpl cronetImpl;

    public CronetSailorListener(CronetImpl cronetImpl2) {
        // Assigned before the interception check, so the field is set even when the interceptor
        // runs the constructor body.
        this.cronetImpl = cronetImpl2;
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = cronetImpl2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    @Override // com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener
    public void onLoadSysSDKSuccess() {
        Interceptable interceptable = $ic;
        // Empty callback: when no interceptor handles it, the early return leaves the system SDK
        // load unobserved.
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            return;
        }
    }

    @Override // com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener
    public void onLoadSysSDKFailed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            return;
        }
    }

    @Override // com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener
    public void onLoadZeusSDKSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            // Repeated Zeus loads start nothing more, because initCronet returns early once
            // cronetStarted is true.
            this.cronetImpl.initCronet();
        }
    }

    @Override // com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener
    public void onLoadZeusSDKFailed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            return;
        }
    }

    @Override // com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener
    public void onInstallZeusSDKSuccess(byte zeusUpdateMode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeB(1048577, this, zeusUpdateMode) == null) {
            return;
        }
    }

    @Override // com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener
    public void onInstallZeusSDKFailed(byte zeusUpdateMode, String msg) {
        Interceptable interceptable = $ic;
        // invokeCommon takes the arguments as an Object array, so the byte update mode is boxed to
        // a Byte here.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{zeusUpdateMode, msg}) == null) {
            return;
        }
    }
}
