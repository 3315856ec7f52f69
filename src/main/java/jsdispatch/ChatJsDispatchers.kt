/*
 * Three scheme dispatchers turn links opened by the chat page into native calls. Each reads the
 * link's params and path, passes them to whichever handler properties the host has set, and
 * answers the page through the shared answer extension. A link whose params or path it cannot
 * handle is answered with the non-zero code and reported as not taken. A null entity returns false
 * and gets no answer at all. Handlers are nullable properties, so a link still counts as taken
 * when its handler is unset and nothing runs.
 */
package jsdispatch

import android.content.Context
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import org.json.JSONObject

/*
 * The chat page's native bridges: the links the page opens ("<head>://<name>/<path>?params=...")
 * reach these through the web container they are registered with.
 */

/** Answers the page's link: code 0 when it was taken. */
private fun UnitedSchemeEntity.answer(handler: CallbackHandler?, taken: Boolean): Boolean {
    // Stores the callback result on the entity itself: 0 when taken, otherwise 202. The Boolean
    // returned is exactly taken.
    result = UnitedSchemeUtility.callCallback(handler, this, if (taken) 0 else 202)
    return taken
}

/**
 * "chat": the page's chat actions, params {action, params}, handed on as JSON to [callback].
 */
open class ChatJsDispatcher : UnitedSchemeBaseDispatcher() {
    /**
     * Sees every parsed action before the per-action handlers below.
     */
    var callback: ((JSONObject) -> Unit)? = null

    // The group chat page's handlers, by the action's kind: its statistics ("talking",
    // "performance", "stability"; "talking" also to [talkingHandler]), its text chat report
    // ("textChat") and every other action ([bridgeHandler]).
    var messageHandler: ((JSONObject) -> Unit)? = null
    var textHandler: ((JSONObject) -> Unit)? = null
    var bridgeHandler: ((JSONObject) -> Unit)? = null
    var talkingHandler: ((JSONObject) -> Unit)? = null

    override fun getDispatcherName(): String = "chat"

    /**
     * Example: params {"action":"talking"} go to callback, then messageHandler, then
     * talkingHandler. {"action":"share"} goes to callback, then bridgeHandler.
     */
    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (entity == null) return false
        // Missing params become an empty string, which JSONObject rejects. So a link with no
        // params or malformed params is answered as not taken, and no handler runs.
        val json = runCatching { JSONObject(entity.getParam("params") ?: "") }.getOrNull()
            ?: return entity.answer(handler, false)
        callback?.invoke(json)
        // An absent action reads as an empty string and falls through to bridgeHandler.
        when (json.optString("action")) {
            "talking" -> {
                messageHandler?.invoke(json)
                talkingHandler?.invoke(json)
            }
            "performance", "stability" -> messageHandler?.invoke(json)
            "textChat" -> textHandler?.invoke(json)
            else -> bridgeHandler?.invoke(json)
        }
        // Answered as taken even when no handler for the action is set.
        return entity.answer(handler, true)
    }
}

/**
 * "chatEvent": content the page offers to share (path "shareContent") and the page's panel events
 * (path "pageEvent"), each with its params.
 */
class ChatEventDispatcher : UnitedSchemeBaseDispatcher() {
    /**
     * Both handlers get the params string exactly as sent, without parsing.
     */
    var onShareContent: ((String) -> Unit)? = null
    var onPageEvent: ((String) -> Unit)? = null

    override fun getDispatcherName(): String = "chatEvent"

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (entity == null) return false
        // A missing param is passed on as an empty string rather than failing the link.
        val params = entity.getParam("params") ?: ""
        // Any path other than the two known ones is answered as not taken before a handler runs.
        val target = when (entity.getPath(false)) {
            "shareContent" -> onShareContent
            "pageEvent" -> onPageEvent
            else -> return entity.answer(handler, false)
        }
        target?.invoke(params)
        return entity.answer(handler, true)
    }
}

/**
 * "permissionInput": the status code of a page request (path "statusCode", params {code}; a code
 * that needs sign-in opens the login) and the page's title (path "titleBar", params {title}).
 */
class PermissionInputDispatcher : UnitedSchemeBaseDispatcher() {
    /**
     * Receives the code unchecked; needsLogin is not called in this class.
     */
    var onStatusCode: ((Int) -> Unit)? = null
    var onTitleBar: ((String) -> Unit)? = null

    override fun getDispatcherName(): String = "permissionInput"

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (entity == null) return false
        // Unlike ChatJsDispatcher, missing or malformed params fall back to an empty object and
        // the link is still taken. In that case statusCode reports 0 and titleBar reports an empty
        // title.
        val params = runCatching { JSONObject(entity.getParam("params") ?: "") }.getOrNull() ?: JSONObject()
        when (entity.getPath(false)) {
            "statusCode" -> onStatusCode?.invoke(params.optInt("code"))
            "titleBar" -> onTitleBar?.invoke(params.optString("title"))
            else -> return entity.answer(handler, false)
        }
        return entity.answer(handler, true)
    }

    companion object {
        /** The server's answer to a request that needs a signed-in user. */
        const val ERR_NOT_SIGNED_IN = 40101

        /**
         * Compares only against ERR_NOT_SIGNED_IN; every other code, 0 included, gives false.
         */
        fun needsLogin(code: Int): Boolean = code == ERR_NOT_SIGNED_IN
    }
}
