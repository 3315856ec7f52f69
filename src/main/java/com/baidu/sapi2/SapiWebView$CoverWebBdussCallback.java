package com.baidu.sapi2;

/**
 * 在收到web发过来的的覆盖本地bduss的请求时，通过此回调通知宿主
 */
public interface SapiWebView$CoverWebBdussCallback {

    /**
     *
     * @param protocol web传过来的protocol
     * @param coverWebBdussResult 回调结果
     */
    public void onCoverBduss(String protocol, SapiWebView$CoverWebBdussResult coverWebBdussResult);
}
