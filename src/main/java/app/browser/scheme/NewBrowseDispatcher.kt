/*
 * Handles "newbrowse" links by opening a web page in one of several activities. invoke rejects a
 * missing context, entity or source, then routes on the path to openBrowser or openDetail. Each of
 * those parses the JSON string held in the "params" parameter and copies chosen fields into a
 * Bundle. It then picks the target activity, launches it through ActivityLauncher with the bundle
 * under the extra "params", and reports code 0 through callCallback. On any failure a
 * SchemeParamUtils helper writes an error code into entity.result and the method returns false; no
 * state is kept between calls.
 */
package app.browser.scheme

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.baidu.newapp.browser.landing.BrowserActivity
import com.baidu.newapp.browser.landing.BrowserDetailActivity
import com.baidu.newapp.browser.landing.BrowserDetailActivityExt1
import com.baidu.newapp.browser.landing.FloatBrowserActivity
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility

import app.launcher.ActivityLauncher

import org.json.JSONException
import org.json.JSONObject

import tc.TtsPlayer

/**
 * 统一协议分发器
 * Scheme: newbrowse/open、newbrowse/detail
 */
class NewBrowseDispatcher : UnitedSchemeBaseDispatcher() {

    /**
     * 分发方法
     * @param context 上下文
     * @param entity  统一协议实体
     * @param handler 回调处理器
     * @return 是否处理成功
     */
    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        // A null context or entity returns false without setting entity.result, so no error code
        // is recorded for these cases.
        if (context == null || entity == null) return false
        // Any non-empty source is accepted here; unlike ScreenDispatcher, the source is not
        // required to be "inside".
        if (entity.source.isNullOrEmpty()) return false

        // Any path other than the two listed goes to reportUnknownAction, which sets code 302 and
        // returns false.
        return when (entity.getPath(false)) {
            "open" -> openBrowser(context, entity, handler)
            "detail" -> openDetail(context, entity, handler)
            else -> SchemeParamUtils.reportUnknownAction(entity)
        }
    }

    /**
     * 子分发器获取（当前无子分发器）
     */
    override fun getSubDispatcher(dispatcherName: String?): Class<out UnitedSchemeBaseDispatcher>? {
        return null
    }

    override fun getDispatcherName(): String {
        return "newbrowse"
    }

    /**
     * 打开浏览页
     * 根据 type 决定使用全屏页还是浮窗页
     */
    private fun openBrowser(
        context: Context,
        entity: UnitedSchemeEntity,
        handler: CallbackHandler?
    ): Boolean {
        // The safe cast gives null when the value is not a String, so a value of another type is
        // reported as a missing "params", just like an absent key.
        val params = entity.params["params"] as? String
        if (params.isNullOrEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }

        val json: JSONObject
        // Malformed JSON is caught here and recorded as code 202, with the action path passed
        // along.
        try {
            json = JSONObject(params)
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, entity.getPath(false))
            return false
        }

        // optString gives "" for absent keys, so url, statistics and source are never null. d_args
        // and shareData are null when absent or not objects, and are then stored as null strings
        // in the bundle.
        val url = json.optString("url")
        val statistics = json.optString("statistics")
        val source = json.optString("source")
        val d_args = json.optJSONObject("d_args")
        val cache = json.optString("cache", "0")
        val share = json.optBoolean("share", false)
        val pageType = json.optString("pageType", "0")
        val shareData = json.optJSONObject("shareData")
        // The top bar is hidden only when "topbar" reads exactly "0". A JSON number 0 also
        // matches, since optString turns it into "0", while an absent key, "1" or "false" all
        // leave it shown.
        val isHideTopBar = json.optString("topbar", "1") == "0"
        val barLayout = json.optString("navBarLayoutStyle", "flow")
        // An absent or non-numeric "timeout" gives -1, and a numeric string such as "15" is
        // coerced to 15.
        val loadingTimeout = json.optInt("timeout", -1)
        val fullScreenSlideClose = json.optInt("fullScreenSlideClose", 1)
        // Only the value 1 enables dark support; an absent key reads as 0, which gives false.
        val supportDark = json.optInt("supportDark") == 1
        val loadingStyle = json.optString("loadingStyle", "0")
        // Only "full", which is also the default, selects BrowserActivity below. Any other value,
        // such as "float", selects FloatBrowserActivity.
        val mode = json.optString("type", "full")
        val title = json.optString("title", "")

        // Most bundle keys mirror the JSON keys. The exception is "topbar", which is stored
        // inverted as isHideTopBar, and "type" is used only to pick the activity, so it is not
        // copied.
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("source", source)
        bundle.putString("statistics", statistics)
        bundle.putString("d_args", d_args?.toString())
        bundle.putBoolean("share", share)
        bundle.putString("shareData", shareData?.toString())
        bundle.putString("pageType", pageType)
        bundle.putString("title", title)
        bundle.putBoolean("isHideTopBar", isHideTopBar)
        bundle.putString("navBarLayoutStyle", barLayout)
        bundle.putString("cache", cache)
        bundle.putInt("timeout", loadingTimeout)
        bundle.putInt("fullScreenSlideClose", fullScreenSlideClose)
        bundle.putBoolean("supportDark", supportDark)
        bundle.putString("loadingStyle", loadingStyle)

        val intent = Intent()
        val target =
            if (mode == "full") BrowserActivity::class.java else FloatBrowserActivity::class.java
        // An explicit component means only the chosen activity class can receive the intent.
        intent.component = ComponentName(context, target)
        intent.putExtra("params", bundle)
        ActivityLauncher.start(context, intent)

        // Code 0 is sent as soon as the launch is requested, so it does not show that the page
        // actually loaded. The callback's return value becomes entity.result.
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }

    /**
     * 打开详情页
     * 根据 launchMode 决定使用 BrowserDetailActivityExt1 还是 BrowserDetailActivity
     */
    private fun openDetail(
        context: Context,
        entity: UnitedSchemeEntity,
        handler: CallbackHandler?
    ): Boolean {
        val params = entity.params["params"] as? String
        // launchMode comes from the top-level scheme parameters, not from the JSON, and it may be
        // null.
        val launchMode = entity.params["launchMode"] as? String
        if (params.isNullOrEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }

        val json: JSONObject
        try {
            json = JSONObject(params)
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, entity.getPath(false))
            return false
        }

        // This path copies fewer fields than openBrowser, and it never reads the JSON "timeout" or
        // "statistics".
        val url = json.optString("url")
        val d_args = json.optJSONObject("d_args")
        val discussionId = json.optString("topic_id", "")
        val type = json.optString("type", "")
        val fsc = json.optInt("fullScreenSlideClose", 1)
        val fwsb = json.optInt("forceForbiddenSlide", 0) //强制禁止滑动返回
        val frameExt = json.optString("frameExt", "")
        // The whole parsed JSON is handed to TtsPlayer.buildTopBarConfig, and its toString() form
        // is stored under "topBarConfig".
        val topBarConfig = TtsPlayer.buildTopBarConfig(json)

        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("d_args", d_args?.toString())
        // The timeout is fixed at 20 and h5HandleHideLoading is always true here, whatever the
        // JSON contains.
        bundle.putInt("timeout", 20)
        bundle.putBoolean("h5HandleHideLoading", true)
        bundle.putString("topic_id", discussionId)
        bundle.putString("type", type)

        bundle.putInt("fullScreenSlideClose", fsc)
        bundle.putInt("forceForbiddenSlide", fwsb)
        bundle.putString("frameExt", frameExt)
        bundle.putString("topBarConfig", topBarConfig.toString())

        val intent = Intent()
        // Only the exact string "singleTask" selects BrowserDetailActivityExt1; null or any other
        // value uses BrowserDetailActivity.
        if ("singleTask" == launchMode) {
            intent.component = ComponentName(context, BrowserDetailActivityExt1::class.java)
        } else {
            intent.component = ComponentName(context, BrowserDetailActivity::class.java)
        }
        intent.putExtra("params", bundle)
        ActivityLauncher.start(context, intent)
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }

    companion object
}
