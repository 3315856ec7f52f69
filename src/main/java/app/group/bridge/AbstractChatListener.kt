/*
 * A ChatSink decorator base: a subclass changes only what it needs, inherits forwarding for the
 * rest, and must supply handlers for character ids and message texts.
 */
package app.group.bridge

import chat.ChatSink
import chatevent.ChatEvent
import org.json.JSONException

/**
 * Forwards every callback to the wrapped sink; subclasses handle character ids and message texts.
 */
abstract class AbstractChatListener(val callback: ChatSink) : ChatSink {

    /**
     * Each override returns whatever callback returns, so results and exceptions from the wrapped
     * sink reach the caller unchanged.
     */
    override fun logDebug(msg: String) = callback.logDebug(msg)
    override fun flush() = callback.flush()

    /**
     * A null event is passed on as is; callback decides how null is handled.
     */
    override fun handleEvent(event: ChatEvent?) = callback.handleEvent(event)

    override fun logWarning(msg: String) = callback.logWarning(msg)
    override fun logError(msg: String) = callback.logError(msg)
    override fun logInfo(msg: String) = callback.logInfo(msg)
    override fun logVerbose(msg: String) = callback.logVerbose(msg)
    override fun logTrace(msg: String) = callback.logTrace(msg)
    override fun reset() = callback.reset()
    override fun sendMessage(msg: String) = callback.sendMessage(msg)
    override fun close() = callback.close()
    override fun open() = callback.open()
    /**
     * Declares JSONException for Java callers, who would otherwise not see it from parseMessage.
     */
    @Throws(JSONException::class)
    override fun parseMessage(msg: String) = callback.parseMessage(msg)
    override fun clearBuffer() = callback.clearBuffer()
    override fun writeOutput(flag: Boolean, input: String) = callback.writeOutput(flag, input)
    override fun setLevel(level: Int) = callback.setLevel(level)
    override fun sendReply(msg: String?) = callback.sendReply(msg)
    override fun notifyError(msg: String) = callback.notifyError(msg)
    override fun start() = callback.start()
    override fun sendChunk(msg: String) = callback.sendChunk(msg)
    override fun receiveData(msg: String) = callback.receiveData(msg)
    override fun stop() = callback.stop()
    override fun dispatchMessage(msg: String) = callback.dispatchMessage(msg)

    /**
     * Nothing here calls these hooks; messageText may be null.
     */
    abstract fun onCharacterId(characterId: String)
    abstract fun onMessageText(messageText: String?)
}
