/*
 * Builds the avatar set_page URL from the configured host, adds common parameters and a fields
 * query parameter, and sends a GET whose result is handled asynchronously by an
 * AccountPortraitCallback that wraps the caller's listener.
 */
package app.portrait

import com.baidu.android.app.account.AccountContextHolder
import com.baidu.searchbox.config.HostConfig
import com.baidu.searchbox.http.HttpManager
import params.CommonParamsProvider

public class AccountPortraitRequest : BaseAccountRequest() {
    private lateinit var pageUrl: String;

    init {
        // The host is read once here, so each instance keeps the host it was created with.
        pageUrl = String.format("%s/userx/avatar/set_page", HostConfig.getHost());
    }

    public fun requestPage(listener: PortraitListener?) {
        // Without a listener nothing is sent.
        if (listener == null) {
            return
        };
        val callback = AccountPortraitCallback(this, listener);
        var url = CommonParamsProvider.getInstance().processUrl(pageUrl, 1);
        val urlParams = HashMap<String, String>();
        urlParams["fields"] = fieldsData.toString();
        val httpManager = HttpManager.getDefault(AccountContextHolder.getAppContext());
        httpManager
            .getRequest()
            .url(url)
            .requestFrom(26)
            .addUrlParams(urlParams)
            .cookieManager(httpManager.getCookieManager(true, false))
            .build()
            .executeAsyncOnUIBack(callback);
    }
}
