/*
 * Handles "newphoto" scheme calls. invoke rejects null input, then validateEntity checks the
 * source and path, and the path picks the action; only "invokeQuestionEdit" is handled.
 * invokeQuestionEdit turns the "params" JSON into an IdentifyPageState holding one IdentifyResult,
 * one IdentifyItem and its RectSelection. It serializes that state into a PhotoEditConfig and
 * launches the editor with a PhotoEditCallback bound to the same params, so the edited photo comes
 * back over the event bus rather than through this call. Apart from a null context or entity,
 * every outcome writes a wrapped code into entity.result.
 */
package photoedit.scheme

import android.app.Activity
import android.content.Context
import com.baidu.newapp.config.PhotoEditConfig
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.UnitedSchemeStatisticUtil
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import identify.IdentifyItem
import identify.IdentifyResult
import identify.RectSelection
import app.identify.IdentifyPageState
import org.json.JSONObject
import photoedit.PhotoEditLauncher
import prompt.PromptDetail
import util.ParamCodec
import java.util.ArrayList

/**
 * 处理 newphoto 协议的调度器
 */
class PhotoEditDispatcher : UnitedSchemeBaseDispatcher() {

    override fun getDispatcherName(): String {
        return "newphoto"
    }

    override fun getSubDispatcher(name: String?): Nothing? {
        return null
    }

    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        handler: CallbackHandler?
    ): Boolean {
        // A null context or entity returns false without setting any result, while validateEntity
        // sets its own result before it fails.
        if (context == null || entity == null || !validateEntity(entity)) {
            return false
        }

        // Only an exact match with INVOKE_QUESTION_EDIT_ACTION launches the editor, and every
        // other path is logged and answered with RESULT_UNKNOWN_ACTION.
        return when (entity.getPath(false)) {
            INVOKE_QUESTION_EDIT_ACTION -> invokeQuestionEdit(context, entity, handler)
            else -> rejectUnknownAction(entity)
        }
    }

    private fun validateEntity(entity: UnitedSchemeEntity): Boolean {
        // Only an entity whose source is exactly "inside" passes, and any other source gets
        // RESULT_NO_AUTHORITY.
        if (entity.source != "inside") {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(RESULT_NO_AUTHORITY)
            return false
        }
        if (entity.getPath(false).isEmpty()) {
            // The invalid-scheme statistic is skipped for verify-only entities, but the error
            // result is still set.
            if (!entity.isOnlyVerify) {
                UnitedSchemeStatisticUtil.doUBCForInvalidScheme(
                    entity.getUri(),
                    ERROR_DETATIL_NO_ACTION
                )
            }
            entity.result = UnitedSchemeUtility.wrapCallbackParams(RESULT_INNER_ERROR)
            return false
        }
        return true
    }

    /**
     * 未知的action
     */
    private fun rejectUnknownAction(entity: UnitedSchemeEntity): Boolean {
        // Unlike the empty-path case, this logs even when the entity is only being verified.
        UnitedSchemeStatisticUtil.doUBCForInvalidScheme(
            entity.getUri(),
            ERROR_DETATIL_UNKOWN_ACTION
        )
        entity.result = UnitedSchemeUtility.wrapCallbackParams(RESULT_UNKNOWN_ACTION)
        return false
    }

    /**
     * 打开图片编辑
     */
    private fun invokeQuestionEdit(
        context: Context,
        entity: UnitedSchemeEntity,
        handler: CallbackHandler?
    ): Boolean {
        // A missing or empty "params" entry fails here with RESULT_PARAM_ERROR before any JSON
        // parsing.
        val paramsString = entity.params["params"] as String?
        if (paramsString.isNullOrEmpty()) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(RESULT_PARAM_ERROR)
            return false
        }

        return try {
            // launchPhotoEdit receives the context as an Activity, so any other Context is
            // refused, also with RESULT_PARAM_ERROR.
            if (context !is Activity) {
                entity.result = UnitedSchemeUtility.wrapCallbackParams(RESULT_PARAM_ERROR)
                return false
            }
            // Malformed JSON throws here and ends in the catch, but the opt getters below return
            // defaults instead: empty strings, 0 for id and rectIndex, and null for the object and
            // array.
            val params = JSONObject(paramsString)
            val pluginId = params.optString(PluginArgs.PLUGIN_ID)
            val actionId = params.optString(PluginArgs.ACTION_ID)
            val render = params.optString(PluginArgs.RENDER)
            val renderOperate = params.optJSONObject(PluginArgs.RENDER_OPERATE)
            val promptId = params.optString("promptId")

            val sessionId = params.optString(PhotoParamsKey.SESSION_ID)
            val id = params.optLong(PhotoParamsKey.ID)
            val url = params.optString(PhotoParamsKey.URL)
            // rectIndex feeds both identify.currentIndex and rectSelection.index, so
            // {"rectIndex":1} sets both to 1 and a missing key sets both to 0.
            val index = params.optInt("rectIndex")
            val rectSelections = params.optJSONArray("rectList")

            val identify = IdentifyPageState()
            identify.sessionId = sessionId
            identify.currentIndex = index
            identify.width = params.optString("width")
            identify.height = params.optString("height")

            val identifyResource = IdentifyResult()
            identify.identifyResource = identifyResource
            identifyResource.id = id
            identifyResource.url = url

            val identifyItem = IdentifyItem()
            // The result always carries exactly one item, filled from the plugin and render fields
            // of the same params.
            identifyResource.items = arrayListOf(identifyItem)
            identifyItem.pluginId = ParamCodec.toInt(pluginId, 0)
            identifyItem.actionId = ParamCodec.toInt(actionId, 0)
            identifyItem.render = render
            // promptDetail is attached only when renderOperate is a JSON object, and it holds that
            // object re-serialized as a string.
            if (renderOperate != null) {
                val promptDetail = PromptDetail()
                promptDetail.renderOperate = renderOperate.toString()
                identifyItem.promptDetail = promptDetail
            }

            val rectSelection = RectSelection()
            identifyItem.rectSelection = rectSelection
            rectSelection.index = index
            // Without a "rectList" array the selection gets only its index, and rects and
            // rectCount are not touched here.
            if (rectSelections != null) {
                val rectList = ArrayList<RectSelection.Rect>()
                for (i in 0 until rectSelections.length()) {
                    // getJSONObject throws for a non-object element, which aborts the whole launch
                    // through the catch rather than skipping that element.
                    val json = rectSelections.getJSONObject(i)
                    if (json != null) {
                        val rect = RectSelection.Rect()
                        // optDouble yields NaN for a missing or non-numeric coordinate, and such a
                        // rect is still added.
                        rect.left = json.optDouble("left")
                        rect.top = json.optDouble("top")
                        rect.width = json.optDouble("width")
                        rect.height = json.optDouble("height")
                        rectList.add(rect)
                    }
                }
                // rectCount always equals the number of parsed rects, so a rectList of two objects
                // gives rectCount 2.
                rectSelection.rectCount = rectList.size
                rectSelection.rects = rectList
            }

            // The editor gets the whole state tree as identify.toJson(), with promptId as the
            // subject and QUESTION_EDIT_CLICK as the position.
            val config = PhotoEditConfig.Builder()
                .setPosition(QUESTION_EDIT_CLICK)
                .setQuestionEditInfo(identify.toJson())
                .setEditMode(1)
                .setSubject(promptId)
                .build()
            // The callback keeps the full params so it can read "webviewId" when the editor
            // returns a result.
            PhotoEditLauncher.launchPhotoEdit(context, null, config, PhotoEditCallback(params))

            // Success means only that the editor was launched, and the edited photo arrives later
            // through PhotoEditCallback.
            entity.result = UnitedSchemeUtility.wrapCallbackParams(RESULT_SUCCESS)
            true
        } catch (e: Exception) {
            // Any exception from parsing, building the config or launching is reported as
            // RESULT_PARAM_ERROR.
            entity.result = UnitedSchemeUtility.wrapCallbackParams(RESULT_PARAM_ERROR)
            false
        }
    }

    companion object {

        private const val RESULT_SUCCESS = 0

        /**
         * 无权限
         */
        private const val RESULT_NO_AUTHORITY = 401

        /**
         * 处理失败，内部错误。
         */
        private const val RESULT_INNER_ERROR = 202

        /**
         * 未知的 action。
         */
        private const val RESULT_UNKNOWN_ACTION = 302

        /**
         * 请求的 params 错误。
         */
        private const val RESULT_PARAM_ERROR = 202

        private const val ERROR_DETATIL_NO_ACTION = "no action"
        private const val ERROR_DETATIL_UNKOWN_ACTION = "unknown action"

        private const val QUESTION_EDIT_CLICK = 2

        const val INVOKE_QUESTION_EDIT_ACTION = "invokeQuestionEdit"

        private class PluginArgs {

            companion object {

                const val PLUGIN_ID = "pluginId"
                const val ACTION_ID = "actionId"
                const val RENDER = "render"
                const val RENDER_OPERATE = "renderOperate"
            }
        }

        private class PhotoParamsKey {

            companion object {

                /** 会话ID */
                const val SESSION_ID = "sessionId"

                /** 图片ID */
                const val ID = "id"

                /** 图片存储地址 */
                const val URL = "url"
            }
        }
    }
}
