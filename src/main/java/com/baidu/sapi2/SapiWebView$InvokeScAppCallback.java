package com.baidu.sapi2;

import java.util.List;

/**
 * 跳转外部App回调
 */
public interface SapiWebView$InvokeScAppCallback {

    /**
     * 回调返回
     *
     * @param bindUrl              绑定链接
     * @param packageName          包名
     * @param fallbackCallBackArgs 可能存在的回调参数
     */
    public void onInvokeScApp(String bindUrl, String packageName, List<String> fallbackCallBackArgs,
                              SapiWebView$InvokeScAppCallback$InvokeScAppResult result);
}
