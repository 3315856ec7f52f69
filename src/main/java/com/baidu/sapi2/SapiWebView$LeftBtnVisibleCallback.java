/*
 * The page tells the host whether to show the left button, passing LEFT_BTN_INVISIBLE (0) or
 * LEFT_BTN_VISIBLE (1).
 */
package com.baidu.sapi2;

/**
 * web通过JS通知页面是否需要显示左按钮
 */
public interface SapiWebView$LeftBtnVisibleCallback {

    public final static int LEFT_BTN_INVISIBLE = 0;

    public final static int LEFT_BTN_VISIBLE = 1;

    public void onLeftBtnVisible(int status);

}
