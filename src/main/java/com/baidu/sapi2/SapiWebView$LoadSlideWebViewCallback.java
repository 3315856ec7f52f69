/*
 * Host hook asked to open a sliding web page described by the result object.
 */
package com.baidu.sapi2;

public interface SapiWebView$LoadSlideWebViewCallback {

    public void loadSlideWebview(SapiWebView$LoadSlideWebViewResult result);
}
