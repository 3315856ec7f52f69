/*
 * Represents one event from a duplex stream. parseResponse copies the status fields from a
 * response object, keeps its full text, and turns its data object into a typed payload chosen by
 * the event name.
 */
package app.chat2

import org.json.JSONObject

class DuplexMessage(var event: String, ) {
    private var data: String = ""
    var errno: Int = 0
    var errmsg: String = ""
    var logid: String = ""
    var timestamp: Long = 0
    var payload: Any? = null

    fun isInfo(): Boolean {
        return event.equals("info")
    }

    fun isError(): Boolean {
        return "error".equals(event)
    }

    override fun toString(): String {
        return toJSONObject().toString()
    }

    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        // If the stored text does not parse as a JSON object, the error is swallowed and only
        // event is written.
        runCatching {
            json.put("event", event)
            json.put("data", JSONObject(data))
        }
        return json
    }

    fun parseResponse(jsonObject: JSONObject): DuplexMessage {
        data = jsonObject.toString()
        errno = jsonObject.optInt("errno")
        errmsg = jsonObject.optString("errmsg")
        logid = jsonObject.optString("logid")
        timestamp = jsonObject.optLong("timestamp")

        val jsonData = jsonObject.optJSONObject("data");
        if (jsonData != null) {
            // For example, event chat with a data object gives a ChatMessage; unknown events get a
            // JsonHolder.
            payload = when (event) {
                "info" -> BotMessage().setJson(jsonData);
                "chat" -> ChatMessage().setJson(jsonData);
                "tts" -> DuplexTtsModel().setJson(jsonData);
                else -> JsonHolder().setJson(jsonData);
            };
        } else {
            payload = null;
        }
        // A chat payload also receives this message as JSON text, with the whole response under
        // data.
        if (payload is ChatMessage) {
            (payload as ChatMessage).extra = toJSONObject().toString()
        }
        return this
    }
}
