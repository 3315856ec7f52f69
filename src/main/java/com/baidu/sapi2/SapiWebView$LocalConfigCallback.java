/*
 * Host supplies the list of fast-login methods as strings when asked.
 */
package com.baidu.sapi2;

import java.util.List;

/**
 * 宿主可使用此回调返回一个本地配置参数（快速登录方式列表）。
 */

public interface SapiWebView$LocalConfigCallback {

    public List<String> getFastLoginFeatureList();
}
