package app.throttle

import app.calsadex.ChatSdk
import app.overlay.AccountServiceHolder
import app.overlay.TextProviderHolder
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl
import landing.presenter.actions.LandingInfo
import org.json.JSONObject

@Suppress("FunctionName")
object ChatUbcUtils {

    /**
     * These getters look up each holder on every access instead of capturing one instance when the
     * object is created.
     */
    private val landingRepository: IChatIoc get() = IChatIoc.instance
    private val accountService get() = AccountServiceHolder.instance
    private val textProvider get() = TextProviderHolder.instance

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
            // Malformed bubble JSON is dropped, so the "bub" key is left out rather than failing
            // the whole extras build.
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
            try { ext.put("render_type", ChatSdk.getRenderType()) } catch (e: Throwable) { /* ignore */ }
        }
        // Written whether or not a render type exists; any failure just leaves the key out.
        try { ext.put("render_res_is_cache", ChatSdk.isRenderResCache()) } catch (e: Throwable) { /* ignore */ }
        return ext
    }

    @JvmStatic
    fun buildChatExtras(info: LandingInfo?, inputType: String?, bubbleId: String? = null): JSONObject {
        val ext = JSONObject()
        if (info != null) {
            if (info.isGroupChat) {
                ext.put("chat_type", "groupchat")
                ext.put("groupchat_id", info.groupId)
                // Group chats report all character ids joined by "_"
                ext.put("character_id", info.characters?.joinToString("_") { it.toString() })
                ext.put("character_num", info.characters?.size)
                ext.put("groupchat_type", info.groupChatType)
                ext.put("group_name", info.groupName)
                ext.put("group_tag", info.groupTag)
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

    @JvmStatic
    fun getInputType(presenter: AbsChatLandingPresenterImpl?): String? {
        if (presenter == null) return null
        // Any non-text input counts as "voice". A null presenter returns null, which the builders
        // then leave out.
        return if (presenter.isTextInput()) "text" else "voice"
    }

    @JvmStatic
    fun getVipFlag(): String = if (accountService.isVip()) "1" else "0"

    // ---- Generic builders for common event shapes ----
    @JvmStatic
    fun reportClick(eventId: String = textProvider.getDefaultEventId(), from: String = landingRepository.getFrom(), page: String, value: String? = null, source: String? = null, ext: JSONObject? = null) {
        sendEvent(eventId, JSONObject().apply {
            putOpt("type", "click")
            putOpt("from", from)
            putOpt("page", page)
            if (!value.isNullOrEmpty()) putOpt("value", value)
            if (!source.isNullOrEmpty()) putOpt("source", source)
            // putOpt skips a null ext, so the key is absent.
            putOpt("ext", ext)
        })
    }

    @JvmStatic
    fun reportShow(eventId: String = textProvider.getDefaultEventId(), from: String = landingRepository.getFrom(), page: String, value: String? = null, source: String? = null, ext: JSONObject? = null) {
        sendEvent(eventId, JSONObject().apply {
            putOpt("type", "show")
            putOpt("from", from)
            putOpt("page", page)
            if (!value.isNullOrEmpty()) putOpt("value", value)
            if (!source.isNullOrEmpty()) putOpt("source", source)
            putOpt("ext", ext)
        })
    }

    @JvmStatic
    fun reportDisplay(eventId: String = textProvider.getDefaultEventId(), from: String = landingRepository.getFrom(), page: String, value: String? = null, source: String? = null, ext: JSONObject? = null) {
        sendEvent(eventId, JSONObject().apply {
            putOpt("type", "display")
            putOpt("from", from)
            putOpt("page", page)
            if (!value.isNullOrEmpty()) putOpt("value", value)
            if (!source.isNullOrEmpty()) putOpt("source", source)
            putOpt("ext", ext)
        })
    }

    @JvmStatic
    fun sendEvent(eventId: String?, ext: JSONObject?) {
        // The cast throws if the lookup returns null or another type.
        val ubc = ServiceManager.getService(UBCManager.SERVICE_REFERENCE) as UBCManager
        ubc.onEvent(eventId, ext)
    }
}
