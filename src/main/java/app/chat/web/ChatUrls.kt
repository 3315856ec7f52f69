/*
 * Builds the web page addresses the chat app opens and wraps some of them in newbrowse scheme
 * links for an in-app container. A host read from default shared preferences feeds baseUrl, but
 * only debug builds use it; other builds use the fixed default host. setHost stores a new host and
 * getHost trims a trailing slash before returning it. The wrapper builders put options into a JSON
 * object, URI-encode it into the params query, and return an empty string if building fails.
 */
package app.chat.web

import android.net.Uri
import android.preference.PreferenceManager

import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.unitedscheme.SchemeConfig
import com.baidu.searchbox.util.BaiduIdentityManager

import org.json.JSONObject

import appcontext.AppContextHolder

object ChatUrls {

    private const val HOST_KEY = "chat_host"
    /**
     * Read once when the object is first accessed; falls back to the default when the preferences
     * or the stored value is null.
     */
    private var host: String =
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext())?.getString(HOST_KEY, "https://chat.example")
            ?: "https://chat.example"

    fun getHost(): String {
        if(host.endsWith("/")) {
            host = host.substring(0, host.length - 1)
        }
        return host
    }

    fun setHost(host: String) {
        // An empty string resets to the default host; a trailing slash is kept here and trimmed
        // later by getHost.
        this.host = if(host.isEmpty()) "https://chat.example" else host

        val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext())
        sp?.let {
            it.edit()?.apply {
                // The qualified name is needed because the parameter shadows the field; the stored
                // value is the one after the empty-string check.
                putString(HOST_KEY, this@ChatUrls.host)
                // Writes asynchronously; the in-memory host is already updated, so reads right
                // after this call see the new value.
                apply()
            }
        }
    }

    /**
     * Only debug builds honor setHost; any other build returns the default host.
     */
    fun baseUrl(): String = if (AppConfig.isDebug()) {
        getHost()
    } else {
        "https://chat.example"
    }

    fun userPrivacyPopoverUrl(): String = "${baseUrl()}/app/userprivacy?from=popover"

    fun protectionRuleUrl(): String = "${baseUrl()}/app/protectionrule-android?from=popover"

    fun buildNewBrowseUrl(url: String, type: String = "full", topLeftBtnType: String? = null,
                          timeOut: Int = -1, useCache: String = "1", title: String = ""): String {
        var result = ""

        try {
            val params = JSONObject().apply {
                put("share", false)
                put("url", url)
                put("timeout", timeOut)
                put("cache", useCache)
                // An empty title leaves the key out rather than sending an empty value.
                if (title.isNotEmpty()) {
                    put("title", title)
                }
                topLeftBtnType?.let {
                    put("topLeftBtnType", it)
                }
            }
            // Uri.encode percent-encodes the whole JSON, so its quotes, braces and the inner url's
            // ? and & stay inside the single params value.
            result = SchemeConfig.getSchemeHead() + "://newbrowse/open?params=" + Uri.encode(params.toString())
        } catch (e: Exception) {
            //do nothing
        }
        // Callers get an empty string when building throws, so they must check for it before
        // opening the link.
        return result
    }

    /**
     * 构建newbrowse容器跳转的链接
     */
    fun buildNewBrowseUrlWithOptions(url: String, type: String = "full", topLeftBtnType: String? = null,
                          share: Boolean? = false, topbar: Int? = 1, titleType: Int? = 1,
                          title: String? = "", extraTitle: String? = ""): String {
        var result = ""

        try {
            val params = JSONObject().apply {
                put("url", url)
                put("type", type)
                put("share", share)
                // share and topbar are nullable; passing null to JSONObject.put removes the key
                // instead of storing a null.
                put("topbar", topbar)

                topLeftBtnType?.let {
                    put("topLeftBtnType", it)
                }
                // Only a null title is skipped; an empty string, the default, is still written.
                title?.let {
                    put("title", it)
                }
            }
            result = SchemeConfig.getSchemeHead() + "://newbrowse/open?params=" + Uri.encode(params.toString())
        } catch (e: Exception) {
            //do nothing
        }
        return result
    }

    /**
     * 聊天页面
     */
    fun chatUrl(): String = "${baseUrl()}/app/chat"

    /**
     * 分组更多详情页面
     */
    fun groupDetailUrl(): String = "${baseUrl()}/app/groupdtl"

    fun groupDetailHistoryUrl(): String = "${baseUrl()}/app/groupdtl?source=history_list"

    /**
     * 背景设置
     */
    fun bgSettingUrl(): String = "${baseUrl()}/app/bgsetting"

    /**
     * 解锁角色
     */
    fun unlockCharacterUrl(): String = "${baseUrl()}/app/unlockcharacter"

    /**
     * 群聊页面
     */
    fun groupChatUrl(): String = "${baseUrl()}/app/group-chat"

    /**
     * 亲密度进阶指南页
     */
    fun intimacyGuideUrl(): String = "${baseUrl()}/app/guide-to-developing-intimacy"

    fun feedbackUrl(): String = "${baseUrl()}/app/feedback"

    /**
     * 备案信息
     */
    fun beianUrl(): String {
        // A fixed external address, independent of baseUrl and the debug host.
        return "https://beian.miit.gov.cn/#/home"
    }

    /**
     * UFO上报地址
     */
    fun ufoReportUrl(nid: String): String {
        val baseUrl = "https://feedback.example/ufosdk/report/YOUR_REPORT_APP_ID/YOUR_PRODUCT_ID?"
        // nid is appended without URL encoding, so it must already be valid in a query value; a
        // null appvn value becomes empty.
        return baseUrl + "appvn=${BaiduIdentityManager.getInstance().i ?: ""}&resource_id=$nid"
    }

    /**
     * 反馈页面地址
     */
    fun feedbackPageUrl(nid: String): String {
        val title = AppContextHolder.getAppContext().resources.getString(2132215059)
        // The positional "full" fills the type parameter.
        return buildNewBrowseUrlWithOptions(
            ufoReportUrl(nid),
            "full",
            share = false,
            topbar = 1,
            title = title
        )
    }

    fun entryPathUrl(): String{
        // Here the value is interpolated without a fallback, so a null shows up as the text
        // "null".
        return "https://feedback.example/bailing/getEntryPath/YOUR_ENTRY_ID?appvn=${BaiduIdentityManager.getInstance().i}&hideLoading=1"
    }
}
