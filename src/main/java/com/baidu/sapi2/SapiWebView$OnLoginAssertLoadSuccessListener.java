/*
 * Listener told when the login resource files have finished loading.
 */
package com.baidu.sapi2;

/**
 * 登录资源文件加载成功
 */
public interface SapiWebView$OnLoginAssertLoadSuccessListener {
    public void onAssertLoadFinish();
}
