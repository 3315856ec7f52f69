/*
 * Answers under the dispatcher name "chat" and accepts only the landing path. It builds a
 * character from the JSON params, or falls back to a bare id, then either hands it to a ChunkCache
 * handler or opens the chat, and answers the callback with status 0.
 */
package app.scheme3

import android.content.Context
import app.chat.landing2.launchChatLanding
import app.chat4.PelraLix
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import voice.scheme.ChunkCache

/**
 * The one-to-one chat's link, "<head>://chat/landing?params=<character JSON>" (or "?characterId=<id>"):
 * the character goes to the chat router's answer channel ([ChunkCache]), which opens the chat; any
 * other caller gets the chat opened here. A link without a character is refused (status 202).
 */
class ChatLandingDispatcher : UnitedSchemeBaseDispatcher() {

    override fun getDispatcherName(): String = "chat"

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (context == null || entity == null) {
            return false
        }
        // Any other path is refused with status 302 and returns false.
        if (entity.getPath(false) != "landing") {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(302)
            return false
        }
        // params wins; characterId is tried only when parsing gives null, and an empty id counts
        // as missing. A bare id fills both characterId and sourceId.
        val model = PelraLix.parse(entity.getParam("params"))
            ?: entity.getParam("characterId")?.takeIf { it.isNotEmpty() }?.let { id ->
                PelraLix().apply {
                    characterId = id
                    sourceId = id
                }
            }
        if (model == null || !model.isValid()) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        // With a ChunkCache handler nothing is opened here; the handler's owner opens the chat.
        if (handler is ChunkCache) {
            handler.characterModel = model
        } else {
            launchChatLanding(context, model, source = entity.getParam("source") ?: "")
        }
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }
}
