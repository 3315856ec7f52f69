/*
 * Serves textBackground scheme calls from the web page with two actions, getData and save. invoke
 * rejects calls that lack a context or entity or fail the inside-action check, then routes by the
 * entity path. If dataProvider or saveCallback is unset, the action still reports success: getData
 * answers with a null result and save discards the parsed JSON.
 */
package app.chatbg

import android.content.Context
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import org.json.JSONException
import org.json.JSONObject
import app.browser.scheme.SchemeParamUtils

internal class TextBackgroundDispatcher(): UnitedSchemeBaseDispatcher() {
    /**
     * Called afresh on each getData request; its object is wrapped with status 0 for the callback.
     */
    var dataProvider: (() -> JSONObject)? = null
    /**
     * Receives the object parsed from the save request's params string, before success is
     * reported.
     */
    var saveCallback: ((JSONObject) -> Unit)? = null

    @Override
    override fun getDispatcherName(): String {
        return TEXT_BACKGROUND
    }

    @Override
    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (context == null || entity == null || !SchemeParamUtils.verifyInsideAction(entity)) {
            return false
        }
        // Any path other than getData or save goes to reportUnknownAction.
        val action: String = entity.getPath(false)
        if (action == GET_DATA) {
            return handleGetData(entity, handler)
        } else if (action == SAVE) {
            return handleSave(entity, handler)
        } else {
            return SchemeParamUtils.reportUnknownAction(entity)
        }
    }

    @Override
    override fun getSubDispatcher(action: String?): Class<*>? {
        return null
    }

    private fun handleGetData(entity: UnitedSchemeEntity, handler: CallbackHandler?): Boolean {
        try {
            val res = dataProvider?.invoke()
            entity.result = UnitedSchemeUtility.callCallback(
                handler,
                entity,
                UnitedSchemeUtility.wrapCallbackParams(res, 0)
            )
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, "getData")
        }
        // Returns true even after a parse error, so the call still counts as handled.
        return true
    }

    private fun handleSave(entity: UnitedSchemeEntity, handler: CallbackHandler?): Boolean {
        var jsonStr = entity.getParams()["params"] as String?
        if (jsonStr.isNullOrEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }
        try {
            val json = JSONObject(jsonStr)
            saveCallback?.invoke(json)
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, "save")
            // Malformed JSON stops here, so saveCallback is never invoked and no success callback
            // is sent.
            return false
        }
        // Status 0 is sent only after saveCallback returns.
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }

    companion object {
        private val TEXT_BACKGROUND = "textBackground"
        /**
         * 保存
         */
        private val SAVE = "save"

        /**
         * 获取设置参数
         */
        private val GET_DATA = "getData"
    }
}
