/*
 * An open base whose default setJson ignores its input and returns the same item.
 */
package app.chat2

import org.json.JSONObject

/**
 * The payload of one duplex stream event, filled from the event's "data" object.
 */
open class ChatHistoryItem {
    open fun setJson(jsonObject: JSONObject): ChatHistoryItem = this
}
