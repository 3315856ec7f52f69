/*
 * Handles "screen" links that must come from inside the app. invoke checks for null, calls
 * verifyInsideAction to require source "inside" and a non-empty path, then routes on that path.
 * getStatusBarHeight sends back the status bar height, converted with px2dp, as {"height": value}
 * with code 0. keepDeviceAwake reads "status" from the params JSON and adds or clears
 * FLAG_KEEP_SCREEN_ON on the window of the Activity passed as context. The flag stays on that
 * window until a later call clears it.
 */
package app.browser.scheme

import android.app.Activity
import android.content.Context
import android.view.WindowManager

import com.baidu.android.util.devices.DeviceUtils
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility

import org.json.JSONException
import org.json.JSONObject

/**
 * 统一协议分发器
 * Scheme: screen/getStatusBarHeight、screen/keepDeviceAwake
 */
class ScreenDispatcher : UnitedSchemeBaseDispatcher() {

    companion object {}

    /**
     * 分发方法
     * @param context 上下文
     * @param entity  统一协议实体
     * @param handler 回调处理器
     * @return 是否处理成功
     */
    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (context == null || entity == null) return false
        // When verification fails, verifyInsideAction has already set entity.result, so this just
        // returns false.
        if (!SchemeParamUtils.verifyInsideAction(entity)) return false

        // Any other path gets code 302 through reportUnknownAction.
        return when (entity.getPath(false)) {
            "getStatusBarHeight" -> handleStatusBarHeight(context, entity, handler)
            "keepDeviceAwake" -> handleKeepAwake(context, entity, handler)
            else -> SchemeParamUtils.reportUnknownAction(entity)
        }
    }

    /**
     * 子分发器获取（当前无子分发器）
     */
    override fun getSubDispatcher(dispatcherName: String?): Nothing? {
        // Nothing? narrows the inherited return type, so null is the only value this can return.
        return null
    }

    override fun getDispatcherName(): String {
        return "screen"
    }

    /**
     * 获取状态栏高度（单位：dp）
     */
    private fun handleStatusBarHeight(
        context: Context,
        entity: UnitedSchemeEntity,
        handler: CallbackHandler?
    ): Boolean {
        return try {
            // The height from DeviceUtils is converted by px2dp before being sent, so the caller
            // receives a converted value rather than raw pixels.
            val height = DeviceUtils.ScreenInfo.getStatusBarHeight()
            val statusBarHeight = JSONObject()
            statusBarHeight.put("height", DeviceUtils.ScreenInfo.px2dp(context, height))
            entity.result = UnitedSchemeUtility.callCallback(
                handler, entity, UnitedSchemeUtility.wrapCallbackParams(statusBarHeight, 0))
            true
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, "getStatusBarHeight")
            false
        }
    }

    /**
     * 屏幕常亮控制
     * params.status == "1" 开启常亮，否则关闭
     */
    private fun handleKeepAwake(
        context: Context,
        entity: UnitedSchemeEntity,
        handler: CallbackHandler?
    ): Boolean {
        val params = entity.params["params"] as? String
        if (params.isNullOrEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }

        try {
            val json = JSONObject(params)
            // An absent status defaults to "0" and clears the flag. A JSON number 1 also matches
            // "1", because optString converts it to a string.
            val status = json.optString("status", "0")
            if ("1" == status) {
                // The callback below reports success even when the context is not an Activity and
                // no flag changed.
                setKeepScreenOn(context)
            } else {
                clearKeepScreenOn(context)
            }
            entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
            return true
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, "keepDeviceAwake")
            return false
        }
    }

    /**
     * 给当前窗口加 FLAG_KEEP_SCREEN_ON
     */
    private fun setKeepScreenOn(context: Context) {
        // A context that is not an Activity, such as an application context, returns here
        // silently.
        val activity = context as? Activity ?: return
        val window = activity.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 清除窗口的 FLAG_KEEP_SCREEN_ON
     */
    private fun clearKeepScreenOn(context: Context) {
        val activity = context as? Activity ?: return
        val window = activity.window ?: return
        // Clearing a flag that was never set leaves the window unchanged, so calling this
        // repeatedly does no harm.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
