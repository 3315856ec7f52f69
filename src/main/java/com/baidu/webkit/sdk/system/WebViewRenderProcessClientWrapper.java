/*
 * Adapts SDK render process callbacks to the platform's WebViewRenderProcessClient: the platform
 * calls its methods, and each forwards to the SDK client using the SDK view and render process
 * taken from the WebViewImpl in place of the platform arguments.
 */
package com.baidu.webkit.sdk.system;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

public final class WebViewRenderProcessClientWrapper extends WebViewRenderProcessClient {

    public com.baidu.webkit.sdk.WebViewRenderProcessClient mClient;
    public WebViewImpl mWebView;

    public WebViewRenderProcessClientWrapper(WebViewImpl webView, com.baidu.webkit.sdk.WebViewRenderProcessClient client) {
        mWebView = webView;
        mClient = client;
    }

    @Override
    public final void onRenderProcessResponsive(WebView webView, WebViewRenderProcess renderer) {
        // Nothing is reported unless both the SDK client and the WebViewImpl are set; the platform
        // webView and renderer arguments are not passed on.
        if (mClient != null) {
            if (mWebView != null) {
                mClient.onRenderProcessResponsive(mWebView.getWebView(), mWebView.getWebViewRenderProcessZeus());
            }
        }
    }

    @Override
    public final void onRenderProcessUnresponsive(WebView webView, WebViewRenderProcess renderer) {
        if (mClient != null) {
            if (mWebView != null) {
                mClient.onRenderProcessUnresponsive(mWebView.getWebView(), mWebView.getWebViewRenderProcessZeus());
            }
        }
    }

}
