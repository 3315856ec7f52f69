/*
 * Supplies the Cookie and User-Agent values for requests to the server host and packs them into a
 * JSON header object. Each value is computed on first read and then cached for that instance, with
 * one shared provider object per value. Calling buildHeaders reads both values, so it triggers
 * that computation.
 */
package app.chat.duplex

import kotlin.jvm.internal.Lambda
import org.json.JSONObject
import java.io.Serializable
import com.baidu.searchbox.ng.browser.init.BlinkInitHelper
import com.baidu.webkit.sdk.CookieManager
import appcontext.AppContextHolder
import appinfo.AppInfoProvider
import useragent.UserAgentManager

class HeaderValues : Serializable {

    /**
     * Empty when Blink is not initialised at first read, and then stays empty for this instance
     * because lazy keeps the first result.
     */
    val cookie: String by lazy(CookieProvider.instance)
    val userAgent: String by lazy(UserAgentProvider.instance)

    internal class CookieProvider : Lambda<String>(0), Function0<String> {
        override fun invoke(): String {
            val context = AppContextHolder.getAppContext()
            return when {
                BlinkInitHelper.getInstance(context).isBlinkInited -> CookieManager.getInstance().getCookie(Constants.serverHost)
                else -> ""
            }
        }

        companion object {
            val instance = CookieProvider()
        }
    }

    internal class UserAgentProvider : Lambda<String>(0), Function0<String> {
        override fun invoke(): String {
            // Combines the default user agent with the app's suffix.
            return UserAgentManager.getInstance().buildUserAgent(UserAgentManager.getInstance().getDefaultUserAgent(), AppInfoProvider.get().getUserAgentSuffix())
        }

        companion object {
            val instance = UserAgentProvider()
        }

    }

    companion object {

        fun buildHeaders(params: HeaderValues): JSONObject {
            return JSONObject().apply {
                // Failures are ignored; whatever was put so far is returned.
                try {
                    put("Cookie", params.cookie)
                    put("User-Agent", params.userAgent)
                } catch (e: Throwable) {
                }
            }
        }
    }

}
