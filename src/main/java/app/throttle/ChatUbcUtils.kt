/*
 * Builds JSON payloads for chat statistics events and sends them through the UBC service.
 * buildChatExtras and buildRenderExtras turn a LandingInfo, an input type and optional bubble JSON
 * text into an "ext" object, and the alias builders just forward to them. reportClick, reportShow
 * and reportDisplay go through report, which names the event kind and the shared fields, and
 * reportEvent builds a smaller shape. Most optional strings are added only when they are
 * non-empty, and every payload ends in sendEvent.
 */
package app.throttle

import app.calsadex.ChatSdk
import app.chatgroup.GroupInfo
import stats.StatsReporter
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl
import landing.presenter.actions.LandingInfo
import org.json.JSONObject

@Suppress("FunctionName")
object ChatUbcUtils {

    /** The page the chat events are reported from, the app's name in the host contract. */
    private val defaultFrom: String get() = IChatIoc.Provider.getIoc().getAppName()

    @JvmStatic
    fun buildRenderExtras(info: LandingInfo?, inputType: String?, bubbleId: String? = null): JSONObject {
        val ext = JSONObject()
        val characterId = info?.title
        if (!characterId.isNullOrEmpty()) ext.put("character_id", characterId)
        val avatar = info?.iconUrl
        if (!avatar.isNullOrEmpty()) ext.put("is_avatar", avatar)
        val isVip = getVipFlag()
        ext.put("is_vip", isVip)
        // input_type is optional in render extras
        if (!inputType.isNullOrEmpty()) ext.put("input_type", inputType)
        if (!bubbleId.isNullOrEmpty()) {
            // bubbleId must be JSON object text. Text that does not parse, such as "abc", gives no
            // bub key instead of an exception.
            val bub = try {
                JSONObject(bubbleId)
            } catch (e: Throwable) {
                null
            }
            if (bub != null) ext.put("bub", bub)
        }
        // Propagate render type/state from ChatSdk if available
        val renderType = ChatSdk.getRenderType()
        if (!renderType.isNullOrEmpty()) {
            // Any exception from ChatSdk is swallowed here and on the next line, so the render
            // fields can never stop the extras from being returned.
            try { ext.put("render_type", ChatSdk.getRenderType()) } catch (e: Throwable) { /* ignore */ }
        }
        try { ext.put("render_res_is_cache", ChatSdk.isRenderResCache()) } catch (e: Throwable) { /* ignore */ }
        return ext
    }

    @JvmStatic
    fun buildChatExtras(info: LandingInfo?, inputType: String?, bubbleId: String? = null): JSONObject {
        val ext = JSONObject()
        if (info != null) {
            if (info.groupId != null) {
                ext.put("chat_type", "groupchat")
                ext.put("groupchat_id", info.groupId)
                // The group chat passes its group model (GroupInfo), which holds the members, type
                // and name; its tag is what the model answers as LandingInfo's tag.
                val group = info as? GroupInfo
                // Group chats report all character ids joined by "_"
                ext.put("character_id", group?.characters?.joinToString("_") { it.id })
                // For two characters with ids "a" and "b", this gives character_num 2, and the
                // line above gives character_id "a_b".
                ext.put("character_num", group?.characters?.size)
                ext.put("groupchat_type", group?.chatType)
                ext.put("group_name", group?.groupName)
                ext.put("group_tag", info.tag)
            } else {
                ext.put("chat_type", "solo")
                val characterId = info.title
                if (!characterId.isNullOrEmpty()) ext.put("character_id", characterId)
                val avatar = info.iconUrl
                if (!avatar.isNullOrEmpty()) ext.put("is_avatar", avatar)
            }
        }
        ext.put("is_vip", getVipFlag())
        if (!inputType.isNullOrEmpty()) ext.put("input_type", inputType)
        if (!bubbleId.isNullOrEmpty()) {
            val bub = try {
                JSONObject(bubbleId)
            } catch (e: Throwable) {
                null
            }
            if (bub != null) ext.put("bub", bub)
        }
        return ext
    }

    // The chat presenters write the builders below under these names.
    @JvmStatic
    fun buildExt(info: LandingInfo?, inputType: String?): JSONObject = buildChatExtras(info, inputType)

    @JvmStatic
    fun buildChatParams(info: LandingInfo?, inputType: String?): JSONObject = buildChatExtras(info, inputType)

    @JvmStatic
    fun buildShowExt(info: LandingInfo?, inputType: String?): JSONObject = buildRenderExtras(info, inputType)

    @JvmStatic
    fun pageType(presenter: AbsChatLandingPresenterImpl?): String? = getInputType(presenter)

    @JvmStatic
    fun getInputType(presenter: AbsChatLandingPresenterImpl?): String? {
        if (presenter == null) return null
        // Talk mode reports "voice" and anything else reports "text". A null presenter gives null,
        // so callers leave input_type out.
        return if (!presenter.isTalkMode) "text" else "voice"
    }

    @JvmStatic
    // No membership service answers here, so every user is reported as not a member.
    fun getVipFlag(): String = "0"

    // ---- Generic builders for common event shapes ----
    @JvmStatic
    fun reportClick(eventId: String = StatsReporter.EVENT_ID, from: String = defaultFrom, page: String = "", value: String? = null, source: String? = null, ext: JSONObject? = null, type: String? = null, button: String? = null, func: String? = null, extInfo: Any? = null, chatParams: JSONObject? = null) =
        report("click", eventId, from, page, value, source, ext, type, button, func, extInfo, chatParams)

    /** The group chat presenter's names for [reportClick]'s page and type. */
    @JvmStatic
    fun reportClick(clickPage: String, actionType: String, source: String? = null, ext: JSONObject? = null) =
        reportClick(page = clickPage, type = actionType, source = source, ext = ext)

    @JvmStatic
    fun reportShow(eventId: String = StatsReporter.EVENT_ID, from: String = defaultFrom, page: String = "", value: String? = null, source: String? = null, ext: JSONObject? = null, type: String? = null, button: String? = null, func: String? = null, extInfo: Any? = null, chatParams: JSONObject? = null) =
        report("show", eventId, from, page, value, source, ext, type, button, func, extInfo, chatParams)

    @JvmStatic
    fun reportDisplay(eventId: String = StatsReporter.EVENT_ID, from: String = defaultFrom, page: String = "", value: String? = null, source: String? = null, ext: JSONObject? = null, type: String? = null, button: String? = null, func: String? = null, extInfo: Any? = null, chatParams: JSONObject? = null) =
        report("display", eventId, from, page, value, source, ext, type, button, func, extInfo, chatParams)

    /** One event of the given [kind] ("click", "show", "display"); the optional fields go in only when set. */
    private fun report(kind: String, eventId: String, from: String, page: String, value: String?, source: String?, ext: JSONObject?, type: String?, button: String?, func: String?, extInfo: Any?, chatParams: JSONObject?) {
        sendEvent(eventId, JSONObject().apply {
            putOpt("type", kind)
            putOpt("from", from)
            putOpt("page", page)
            if (!value.isNullOrEmpty()) putOpt("value", value)
            if (!source.isNullOrEmpty()) putOpt("source", source)
            putOpt("ext", ext ?: chatParams)
            if (!type.isNullOrEmpty()) putOpt("slot", type)
            if (!button.isNullOrEmpty()) putOpt("button", button)
            if (!func.isNullOrEmpty()) putOpt("func", func)
            putOpt("ext_info", extInfo)
        })
    }

    /** An event of the chat page ("exit", "hosting", "set_bgm", ...). */
    @JvmStatic
    fun reportEvent(page: String, type: String, value: String? = null, ext: JSONObject? = null) {
        sendEvent(StatsReporter.EVENT_ID, JSONObject().apply {
            putOpt("type", type)
            putOpt("from", defaultFrom)
            putOpt("page", page)
            if (!value.isNullOrEmpty()) putOpt("value", value)
            putOpt("ext", ext)
        })
    }

    @JvmStatic
    fun sendEvent(eventId: String?, ext: JSONObject?) {
        // The service is looked up again on every event, and the cast requires the registered
        // service to be a UBCManager.
        val ubc = ServiceManager.getService(UBCManager.SERVICE_REFERENCE) as UBCManager
        ubc.onEvent(eventId, ext)
    }
}
