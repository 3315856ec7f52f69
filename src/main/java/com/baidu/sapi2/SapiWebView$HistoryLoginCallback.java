/*
 * Host hook called once a login started from the history-account page succeeds.
 */
package com.baidu.sapi2;

/**
 * 客户端弹出历史账号登陆页面后，可以监听此方法。
 * 比如宿主可以进行登陆状态监听，在登陆成功之后跳转到个人中心页面
 */
public interface SapiWebView$HistoryLoginCallback {

    public void onSuccess();
}
