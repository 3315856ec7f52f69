package app.chat2

import org.json.JSONObject

/**
 * {
 * "answer": {
 * "messageId": "xx",
 * "parentId": "xxx"
 * },
 * "ask": {
 * "messageId": "xx",
 * "parentId": "xxx"
 * }
 * }
 */
class QaMessage {
    var ask: MessageIds? = null
    var answer: MessageIds? = null

    /**
     * A missing or non-object "ask" or "answer" leaves that side null; returns this for chaining.
     */
    fun parse(json: JSONObject): QaMessage {
        ask = json.optJSONObject("ask")?.let {
            MessageIds().parse(it)
        }
        answer = json.optJSONObject("answer")?.let {
            MessageIds().parse(it)
        }
        return this
    }
}
