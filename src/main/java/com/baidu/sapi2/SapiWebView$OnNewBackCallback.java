/*
 * Back-action hook; the host decides and returns the boolean result.
 */
package com.baidu.sapi2;

public interface SapiWebView$OnNewBackCallback {

    public boolean onBack();
}
