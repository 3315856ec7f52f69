/*
 * Declares how a cookie string is resolved for an app id and how a CookieManager is obtained, plus
 * a shared default.
 */
package app.bridge;

import android.content.Context;

import com.baidu.searchbox.http.cookie.CookieManager;

public interface CookieProvider {

    CookieProvider DEFAULT = new CookieProviderImpl();

    String resolveCookie(Context context, String appid, String cookie);

    CookieManager getCookieManager(boolean enableChunk, boolean isDz);
}
