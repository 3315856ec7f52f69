/*
 * Wraps an answer's JSON chunk and returns the same JSONObject it holds, not a copy.
 */
package duplex

import org.json.JSONObject

/** One piece of an answer's custom data, passed on to the chat page as JSON. */
class ChunkModel(private val json: JSONObject) {
    fun toJSONObject(): JSONObject = json

    override fun toString(): String = json.toString()
}

/** The figure's role info of an answer. */
class RoleInfoFlowBinder

/** The chat view's state of an answer. */
class ChatViewState
