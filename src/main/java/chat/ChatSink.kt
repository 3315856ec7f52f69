/*
 * Declares the calls a chat page makes into its sink and has no behaviour of its own; what each
 * log level, buffer or start/stop call does is up to the implementation.
 */
package chat

import chatevent.ChatEvent
import org.json.JSONException

/**
 * Where a chat page hands what its web page tells it: log lines, events, messages and replies, and
 * the page's open/close/start/stop calls.
 */
interface ChatSink {
    fun logDebug(msg: String)
    fun flush()
    fun handleEvent(event: ChatEvent?)
    fun logWarning(msg: String)
    fun logError(msg: String)
    fun logInfo(msg: String)
    fun logVerbose(msg: String)
    fun logTrace(msg: String)
    fun reset()
    fun sendMessage(msg: String)
    fun close()
    fun open()

    @Throws(JSONException::class)
    fun parseMessage(msg: String)
    fun clearBuffer()
    fun writeOutput(flag: Boolean, input: String)
    fun setLevel(level: Int)
    fun sendReply(msg: String?)
    fun notifyError(msg: String)
    fun start()
    fun sendChunk(msg: String)
    fun receiveData(msg: String)
    fun stop()
    fun dispatchMessage(msg: String)
}
