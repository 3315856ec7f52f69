/*
 * Three calls, two keyed flag setters and a chat history read, with no behaviour here.
 */
package chat

import org.json.JSONObject

/**
 * Receives state updates addressed by a key; a holder applies only those for its own key.
 */
interface KeyedStateSink {
    fun setAddButtonEnabled(key: String, status: Boolean)

    fun setInvalidScheme(key: String, status: Boolean)

    fun getChatHistory(): List<JSONObject>
}
