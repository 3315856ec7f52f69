/*
 * Keeps the last text-chat state it was given and sends it as a "text_chat" event when asked.
 */
package stats

import org.json.JSONObject

/** The page's text chat session: the last state it gave ([update]) is what [report] sends. */
object TextChatSession {
    /**
     * Not cleared by report, so reporting twice sends the same state. It is null until the first
     * update, and then the event has no "ext".
     */
    private var data: JSONObject? = null

    fun update(data: JSONObject?) {
        this.data = data
    }

    fun report() {
        StatsReporter.report(page = "text_chat", type = "text_chat", ext = data)
    }
}
