/*
 * Host hook that receives the current page title while pages change.
 */
package com.baidu.sapi2;

/**
 * 此回调，是为了获取页面切换过程中当前页面的标题，用于展示
 */
public interface SapiWebView$WebViewTitleCallback {

    public void onTitleChange(String title);
}
