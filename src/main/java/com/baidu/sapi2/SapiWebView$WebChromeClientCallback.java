/*
 * Lets the host see console messages and JS prompts from the page. isSubClassHandleMessage asks
 * whether the host takes a given message.
 */
package com.baidu.sapi2;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

public interface SapiWebView$WebChromeClientCallback {
    public void onConsoleMessage(String message, int lineNumber, String sourceID);

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    public boolean isSubClassHandleMessage(String message);
}
