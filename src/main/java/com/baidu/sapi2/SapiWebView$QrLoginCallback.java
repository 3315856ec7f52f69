package com.baidu.sapi2;

/**
 * @description 账号中心扫二维码授权完成之后的账户登录状态回调，宿主可根据isLoging来判断当前是处于登录中还是未登录状态
 */
public interface SapiWebView$QrLoginCallback {
    /**
     * @param isLoging : true为处于登录状态中 false为未登录状态
     */
    public void loginStatusChange(boolean isLoging);
}
