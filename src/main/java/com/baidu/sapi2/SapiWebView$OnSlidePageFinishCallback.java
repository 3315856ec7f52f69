/*
 * Host hook called when the sliding page closes, with a type string.
 */
package com.baidu.sapi2;

/**
 * 账号中心滑动页面关闭！
 */
public interface SapiWebView$OnSlidePageFinishCallback {

    public void onFinish(String type);
}
