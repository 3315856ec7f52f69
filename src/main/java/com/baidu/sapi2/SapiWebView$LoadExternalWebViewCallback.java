/*
 * Host hook asked to open an external web view described by the result object.
 */
package com.baidu.sapi2;

public interface SapiWebView$LoadExternalWebViewCallback {

    public void loadExternalWebview(SapiWebView$LoadExternalWebViewResult result);
}
