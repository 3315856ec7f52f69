/*
 * Hands out HTTP connections through the Cronet stack of WebSettingsGlobalBlink when useCronet()
 * is true, and through URL.openConnection otherwise. The constructor tries to start the browser
 * process and registers a CronetSailorListener, so that a later successful Zeus SDK load retries
 * that start. The cronetStarted flag keeps the start to one per instance. Each method first offers
 * its call to the static $ic, and a non-null result from it replaces the normal body.
 */
package com.baidu.http.engine.urlconnect;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.searchbox.http.cronet.ICronet;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.webkit.internal.blink.WebSettingsGlobalBlink;
import com.baidu.webkit.sdk.WebViewFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CronetImpl implements ICronet {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    /**
     * Volatile so that the unlocked first check in initCronet sees a start made on another thread;
     * it is set once and never reset.
     */
    public volatile boolean cronetStarted;

    public CronetImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 means the interceptor has run the constructor body itself, so the Cronet start
            // and the listener registration below are skipped.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        initCronet();
        registerSailorListener();
    }

    public void registerSailorListener() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            BdSailor.getInstance().addListener(new CronetSailorListener(this));
        }
    }

    @Override // com.baidu.searchbox.http.cronet.ICronet
    public void initCronet() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            if (!this.cronetStarted && WebSettingsGlobalBlink.useCronet()) {
                synchronized (this) {
                    // Second check inside the lock: if the constructor and the listener both pass
                    // the first check, only one of them starts the browser process.
                    if (this.cronetStarted) {
                        return;
                    }
                    this.cronetStarted = true;
                    WebViewFactory.startBrowserProcess();
                }
            }
        }
    }

    @Override // com.baidu.searchbox.http.cronet.ICronet
    public boolean isCronetInited() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Reports useCronet() rather than cronetStarted, so it can be true before the browser
        // process has been started.
        return WebSettingsGlobalBlink.useCronet();
    }

    @Override // com.baidu.searchbox.http.cronet.ICronet
    public HttpURLConnection openHttpURLConnection(URL url) throws IOException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048579, this, url);
            if (result != null) {
                return (HttpURLConnection) result.objValue;
            }
        }
        if (WebSettingsGlobalBlink.useCronet()) {
            return WebSettingsGlobalBlink.getHttpUrlConnection(url.toString());
        }
        // A URL whose connection is not an HttpURLConnection, such as a file: URL, makes this cast
        // throw ClassCastException.
        return (HttpURLConnection) url.openConnection();
    }
}
