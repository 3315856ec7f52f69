/*
 * Opens a browser page for the scheme path "open" under the name "create", after
 * verifyInsideAction accepts the entity. handleOpen reads a JSON string from the entity's "params"
 * entry and copies its options, with defaults, into a Bundle. It then starts either the
 * full-screen or the float browser activity with that Bundle as the "params" extra. On success it
 * invokes the callback with code 0 and stores the result on the entity. Missing or malformed
 * params are reported through SchemeParamUtils and return false.
 */
package app.scheme2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.browser.scheme.SchemeParamUtils

import com.baidu.newapp.browser.landing.FloatBrowserActivity
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import com.baidu.newapp.browser.landing.BrowserActivity as CreateActivity

import app.launcher.ActivityLauncher

import org.json.JSONException
import org.json.JSONObject

class OpenBrowserDispatcher : UnitedSchemeBaseDispatcher() {
    override fun getDispatcherName(): String = "create"
    override fun getSubDispatcher(actionName: String?): Class<*>? = null

    /**
     * 解析 params 并打开浏览页：type 含 "full" 时全屏，否则浮层
     */
    fun handleOpen(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        // An absent or empty string is reported as a missing "params" parameter before any
        // parsing.
        val paramsJson = entity.params.get("params") as String?
        if (paramsJson.isNullOrEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }
        return try {
            val params = JSONObject(paramsJson)
            val url = params.optString("url")
            // Defaults apply per key: cache "0", share false, topbar "1", timeout -1, type "full",
            // and title and topLeftBtnType empty.
            val cache = params.optString("cache", "0")
            val share = params.optBoolean("share", false)
            val topbar = params.optString("topbar", "1")
            val timeout = params.optInt("timeout", -1)
            // Only the exact string "0" hides the top bar. A missing topbar defaults to "1" and
            // shows it.
            val isHideTopBar = topbar == "0"
            val type = params.optString("type", "full")
            val title = params.optString("title", "")
            val topLeftBtnType = params.optString("topLeftBtnType", "")
            // Matching is by substring, so a type such as "fullscreen" also picks the full-screen
            // activity, while any type without "full" picks the float one.
            val target = if (type.contains("full")) {
                CreateActivity::class.java
            } else {
                FloatBrowserActivity::class.java
            }
            val bundle = Bundle()

            bundle.putString("url", url)
            bundle.putBoolean("share", share)
            bundle.putString("title", title)
            bundle.putBoolean("isHideTopBar", isHideTopBar)
            bundle.putString("topLeftBtnType", topLeftBtnType)
            bundle.putString("cache", cache)
            bundle.putInt("timeout", timeout)
            val launchIntent = Intent().apply {
                component = ComponentName(context, target)
                putExtra("params", bundle)
            }
            ActivityLauncher.launch(context, launchIntent)
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler,
                entity,
                0
            )
            return true
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, "openBrowser")
            return false
        }
    }

    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler?
    ): Boolean {
        if (context == null || entity == null) return false
        if (!SchemeParamUtils.verifyInsideAction(entity)) return false
        val action = entity.getPath(false)
        return if (action == "open") {
            handleOpen(context, entity, callbackHandler)
        } else {
            SchemeParamUtils.reportUnknownAction(entity)
        }
    }


}
