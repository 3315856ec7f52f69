/*
 * Handles the "routePage" scheme path under the name "main" by starting the app's configured main
 * activity as a launcher entry, optionally telling it which tab to show. The activity class name
 * is read from LauncherConfigHolder on every call, and the start goes through ActivityLauncher.
 * Any other path goes to the unknown-action report.
 */
package app.scheme2

import android.content.Context
import android.content.Intent

import app.browser.scheme.SchemeParamUtils

import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity

import app.duplex.log.LogFacade

import config.LauncherConfigHolder
import app.launcher.ActivityLauncher

import org.json.JSONObject

class MainSchemeDispatcher : UnitedSchemeBaseDispatcher() {
    override fun getDispatcherName(): String = "main"
    override fun getSubDispatcher(actionName: String?): Class<*>? = null



    fun handleRoutePage(context: Context, entity: UnitedSchemeEntity, callbackHandler: CallbackHandler?): Boolean {
        // A missing "params" key gives null, which skips the tab step below but still opens the
        // page.
        val paramsJson = entity.params.get("params") as String?
        LogFacade.getLogger().d("MainSchemeDispatcher", "handleRoutePage $paramsJson")
        val intent = Intent().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            setClassName(context, LauncherConfigHolder.getConfig().getMainActivityName() )
        }
        // 解析失败时忽略 tab 参数
        paramsJson?.let { raw ->
            runCatching {
                val params = JSONObject(raw)
                // A raw string such as {"tab":"home"} puts "home" under current_tab, while a body
                // without "tab" still puts optString's default there, since optString does not
                // throw.
                intent.putExtra("current_tab", params.optString("tab"))
            }
        }
        ActivityLauncher.start(context, intent)
        // Returns true whether or not a tab was read.
        return true
    }

    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler?
    ): Boolean {
        if (context == null || entity == null) return false
        return when (entity.getPath(false)) {
            "routePage" -> handleRoutePage(context, entity, callbackHandler)
            else -> SchemeParamUtils.reportUnknownAction(entity)
        }
    }



}
