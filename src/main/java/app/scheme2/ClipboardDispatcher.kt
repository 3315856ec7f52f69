/*
 * Routes scheme calls under the dispatcher name "newsystem" by their path. "writeClipboard" reads
 * a JSON string from the entity's "params" entry and copies its "text" field through a lazily
 * built clipboard helper. Any path other than "writeClipboard" or "invokeApp" goes to the shared
 * unknown-action report. A clipboard failure sets a 202 callback result on the entity and returns
 * false.
 */
package app.scheme2

import android.content.Context

import app.browser.scheme.SchemeParamUtils

import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility

import appcontext.AppContextHolder
import clipboard.ClipboardHelper
// The app that invokeApp opens, and its download page, are named by no file:
// import launch.ActivityLauncher

import org.json.JSONObject

class ClipboardDispatcher : UnitedSchemeBaseDispatcher() {
    /**
     * Returning null means no action is delegated to a sub-dispatcher class, so invoke handles
     * every path itself.
     */
    override fun getSubDispatcher(actionName: String?): Class<*>? = null
    override fun getDispatcherName(): String = "newsystem"


    /**
     * The helper is built from the application context on first use, not from the context passed
     * to each call, so a dispatcher that never writes the clipboard never creates one.
     */
    private val helperLazy = lazy { ClipboardHelper.of(AppContextHolder.getAppContext()) }
    val helper: ClipboardHelper get() = helperLazy.value


    fun writeClipboard(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        // A missing params map, a missing key and an empty string all end in the same 202 result
        // and a false return.
        val paramsJson = entity.params?.get("params") as String?
        if (paramsJson.isNullOrEmpty()) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        return try {
            // optString returns a default rather than throwing when "text" is absent, so only
            // malformed JSON or a failure inside copyText reaches the catch.
            helper.copyText(JSONObject(paramsJson).optString("text"))
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            false
        }

    }

    // 已安装则直接打开，否则跳转下载
    fun invokeApp(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {
        // if (ActivityLauncher.isInstalled(context)) {
        //     ActivityLauncher.openInstalled(context)
        // } else {
        //     ActivityLauncher.openDownload(context)
        // }
        return true
    }

    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler?
    ): Boolean {
        if (context == null || entity == null) return false
        // Paths are matched exactly, and the else branch returns whatever the unknown-action
        // report returns.
        return when (entity.getPath(false)) {
            "writeClipboard" -> return writeClipboard(context, entity, callbackHandler)
            "invokeApp" -> return this.invokeApp(context, entity, callbackHandler)
            else -> SchemeParamUtils.reportUnknownAction(entity)
        }
    }


}
