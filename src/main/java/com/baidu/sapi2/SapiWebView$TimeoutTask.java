/*
 * Runnable that reports a page load timeout for its owning SapiWebView. When it runs while the
 * view's progress is still below 100, it sends a message with what = 1 and the URL to the view's
 * timeoutHandler. setUrl should be called before the task runs; otherwise the message carries
 * whatever url was last set, or null.
 */
package com.baidu.sapi2;

import android.os.Message;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SapiWebView$TimeoutTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public String url;

    public SapiWebView sapiWebView;

    SapiWebView$TimeoutTask(SapiWebView sapiWebView) {
        Interceptable interceptable = $ic;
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
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means run was handled elsewhere, so no check is made.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // At progress 100 the load has finished and nothing is sent; at 80, for example, the
        // timeout message goes out.
        if (sapiWebView.getProgress() < 100) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = url;
            sapiWebView.timeoutHandler.sendMessage(msg);
            // Drops any other pending posts of this task from the handler, so it does not fire
            // again for the same load.
            sapiWebView.timeoutHandler.removeCallbacks(this);
        }
    }

    public void setUrl(String url) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, url) != null) {
            return;
        }
        this.url = url;
    }
}
