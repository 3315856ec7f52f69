/*
 * Lets the host follow page start, page finish and URL-loading events from the web view.
 */
package com.baidu.sapi2;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface SapiWebView$WebviewClientCallback {
    public void onPageStarted(WebView view, String url, Bitmap favicon);

    public void onPageFinished(WebView view, String url);

    public void shouldOverrideUrlLoading(WebView view, String uri);

}
