/*
 * Carries the Cookie and User-Agent values for requests to the default server host. Each value is
 * computed by its supplier on first read and then cached for that instance. HeadersBuilder turns
 * an instance into a JSON object, and doing so triggers both computations. The cookie is empty
 * until the browser kernel is initialized, so reading it before then keeps an empty cookie for
 * that instance.
 */
package app.chat2

import appinfo.AppInfoProvider
import com.baidu.searchbox.ng.browser.init.BlinkInitHelper
import com.baidu.webkit.sdk.CookieManager
import appcontext.AppContextHolder
import useragent.UserAgentManager
import org.json.JSONObject
import java.io.Serializable

class RequestHeaders : Serializable {

    companion object HeadersBuilder {
        fun toJson(params: RequestHeaders): JSONObject {
            JSONObject().let {
                try {
                    it.put("Cookie", params.cookie)
                    it.put("User-Agent", params.userAgent)
                } catch ( t: Throwable) {
                }
                return it
            }
        }
    }
    val cookie: String by lazy(CookieSupplier.instance)
    val userAgent: String by lazy(UserAgentSupplier.instance)

    class CookieSupplier : ()->String {

        companion object {
            val instance = CookieSupplier()
        }

        // Cookies are only available once the browser kernel is initialized.
        override operator fun invoke(): String {
            if (BlinkInitHelper.getInstance(AppContextHolder.getContext()).isBlinkInited) {
                // A null cookie from the manager becomes an empty string, the same result as the
                // uninitialized case.
                return CookieManager.getInstance().getCookie(Defaults.serverHost) ?: ""
            } else {
                return ""
            }
        }
    }

    class UserAgentSupplier : ()->String {

        companion object {
            val instance = UserAgentSupplier()
        }

        override fun invoke(): String {
            // Joins the default user agent with the app's suffix.
            return UserAgentManager.getInstance().buildUserAgent(
                UserAgentManager.getInstance().getDefaultUserAgent(),
                AppInfoProvider.get().getUserAgentSuffix()
            )
        }
    }
}
