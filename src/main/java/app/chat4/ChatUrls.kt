/*
 * Builds the chat app's page URLs and wraps them in in-app browser scheme links. The host is read
 * from default shared preferences on first use of the object and saved back by setHost. getBaseUrl
 * uses that host only in debug builds and the fixed default otherwise, and the page getters append
 * paths to it. The two builders put the options into JSON, URL-encode it and append it as the
 * params query of a newbrowse/open link, returning an empty string on any failure.
 */
package app.chat4

import android.net.Uri
import android.preference.PreferenceManager
import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.unitedscheme.SchemeConfig
import com.baidu.searchbox.util.BaiduIdentityManager
import appcontext.AppContextHolder
import org.json.JSONObject

object ChatUrls {
    const val chatHostKey = "chat_host"
    /**
     * Replaced by setHost, and getHost strips a trailing slash from it in place.
     */
    lateinit var host: String

    /**
     * Runs on first access to the object, so AppContextHolder must already hold a context. A null
     * preferences object or a missing key gives the default host.
     */
    init {
        val pref = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
        host = pref?.getString(ChatUrls.chatHostKey, "https://chat.example") ?: "https://chat.example"
    }

    /**
     * Always writes share false plus the given timeout and cache. The title is added only when
     * non-empty, and topLeftBtnType only when non-null.
     */
    fun buildSchemeUrl(url: String, type: String = "full", topLeftBtnType: String? = null, timeout: Int = -1, cache: String = "1", title: String = ""): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("share", false)
            jsonObject.put("url", url)
            jsonObject.put("timeout", timeout)
            jsonObject.put("cache", cache)
            if (title.isNotEmpty()) {
                jsonObject.put("title", title)
            }
            if (topLeftBtnType != null) {
                jsonObject.put("topLeftBtnType", topLeftBtnType)
            }
            return SchemeConfig.getSchemeHead() + "://newbrowse/open?params=" + Uri.encode(jsonObject.toString())
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Unlike buildSchemeUrl, this writes type, share and topbar and no timeout or cache. The title
     * is skipped only when null, so an empty title is still sent.
     */
    fun buildSchemeUrlWithShare(url: String, type: String = "full", topLeftBtnType: String? = null, share: Boolean? = false, topbar: Int? = 1, topLeftBtn: Int? = 1, title: String? = "", nid: String? = ""): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("url", url)
            jsonObject.put("type", type)
            jsonObject.put("share", share)
            jsonObject.put("topbar", topbar)
            if (topLeftBtnType != null) {
                jsonObject.put("topLeftBtnType", topLeftBtnType)
            }
            if (title != null) {
                jsonObject.put("title", title)
            }
            return SchemeConfig.getSchemeHead() + "://newbrowse/open?params=" + Uri.encode(jsonObject.toString())
        } catch (e: Exception) {
            return ""
        }
    }

    fun getChatUrl(): String {
        return getBaseUrl() + "/app/chat"
    }

    fun getBaseUrl(): String {
        // Release builds ignore any stored host.
        return if (AppConfig.isDebug()) {
            getHost()
        } else {
            "https://chat.example"
        }
    }

    fun getFeedbackPageUrl(nid: String): String {
        // The title comes from a string resource looked up by numeric id.
        val title = AppContextHolder.getAppContext().resources.getString(2132214944)
        return buildSchemeUrlWithShare(getReportUrl(nid), title = title)
    }

    fun getFeedbackUrl(): String {
        return getBaseUrl() + "/app/feedback"
    }

    fun getReportUrl(nid: String): String {
        var appvn = BaiduIdentityManager.getInstance().i
        // Falls back to an empty string so the query never shows a null value.
        appvn = appvn ?: ""
        return "https://feedback.example/ufosdk/report/YOUR_PRODUCT_ID/YOUR_CHANNEL_ID?appvn=$appvn&resource_id=$nid"
    }

    fun getProtectionRuleUrl(): String {
        return getBaseUrl() + "/app/protectionrule-android?from=popover"
    }

    fun getEntryPathUrl(): String {
        return "https://feedback.example/bailing/getEntryPath/YOUR_ENTRY_ID?appvn=${BaiduIdentityManager.getInstance().i}&hideLoading=1"
    }

    fun getHost(): String {
        // Only one slash is removed per call: a host ending in two slashes loses one, and the
        // shortened value is stored back.
        if (host.endsWith("/")) {
            host = host.substring(0, host.length - 1)
        }
        return host
    }

    fun getUserPrivacyUrl(): String {
        return getBaseUrl() + "/app/userprivacy?from=popover"
    }

    fun setHost(newHost: String) {
        // An empty argument resets the host to the default. The in-memory value changes at once,
        // while the preference is written through apply, which commits asynchronously.
        host = if (newHost.isNotEmpty()) newHost else "https://chat.example"
        val pref = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
        pref?.apply {
            edit()?.apply {
                putString(chatHostKey, host)
                apply()
            }
        }
    }

    fun getIcpRecordUrl(): String {
        return "https://beian.miit.gov.cn/#/home"
    }
}
