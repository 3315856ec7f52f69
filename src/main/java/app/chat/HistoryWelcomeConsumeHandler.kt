/*
 * Extracts a character id and welcome text from the JSON params and passes both to the listener.
 */
package app.chat

import org.json.JSONObject

class HistoryWelcomeConsumeHandler : MessageHandler {

    lateinit var controller: ChatLandingBrowserController2
    constructor(controller: ChatLandingBrowserController2) {
        this.controller = controller
    }

    override fun handle(action: String, params: String?) {
        // Null or unparsable params end handling without calling the listener.
        val json = params?.let { try { JSONObject(it) } catch (e: Throwable) { null } } ?: return
        val characterId = json.optString("characterId")
        val history = json.optJSONObject("history")
        // optString does not return null, so this return fires only when the history object is
        // absent.
        val content = history?.optString("content") ?: return
        controller.listener?.onHistoryWelcomeConsume(characterId, content)
    }
}
