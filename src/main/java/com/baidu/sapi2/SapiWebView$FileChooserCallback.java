/*
 * Callback through which the page asks the host to pick local files, using one Uri or, on Android
 * 5 and later, an array of Uris.
 */
package com.baidu.sapi2;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 通过此回调，获取wap端通知本地选择本地文件（图片等）请求
 */
public interface SapiWebView$FileChooserCallback {

    public void onFileChooser(ValueCallback<Uri> filePathCallback);

    public void onFileChooserForOSVersion5(ValueCallback<Uri[]> filePathCallback);

}
