/*
 * Routes play tasks to the registered callback only while an answer request is open. requestAnswer
 * opens it, invokeResponse forwards tasks as response events until a closing action, and stop
 * clears callback and flag.
 */
package app.duplex

import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import app.duplex.log.LogFacade
import app.tts.PlayTask
import llm.AudioPlayer
import llm.LlmServiceCallback
import llmdata.LlmRequestData
import llmdata.LlmResponseEvent

open class LlmPanelService : AudioPlayer {

    @JvmField
    protected var llmCallback: LlmServiceCallback? = null
    /**
     * Set by requestAnswer; cleared by a closing action or stop.
     */
    protected var requesting = false

    override fun requestAnswer(requestData: LlmRequestData) {
        LogFacade.getLogger().d("PanelLLMService", "requestAnswer: ")
        requesting = true
    }

    override fun setLlmCallback(callback: LlmServiceCallback) {
        llmCallback = callback
    }

    open fun invokeResponse(ttsPlayTask: PlayTask): Boolean {
        LogFacade.getLogger().d("PanelLLMService", "invokeResponse: isRequesting = $requesting ttsPlayTask = $ttsPlayTask")
        // With no open request nothing is forwarded and false is returned, even if a callback is
        // set.
        if (!requesting) {
            return false
        }
        // A final play action ends the current request
        val action = ttsPlayTask.action
        if (action == PlayAction.END || action == PlayAction.SINGLE || action == PlayAction.UNKNOWN) {
            requesting = false
        }
        // The request is closed before the event goes out, so a closing task is still delivered
        // once.
        llmCallback?.let { callback ->
            callback.onResponse(LlmResponseEvent(ttsPlayTask))
        }
        return true
    }

    /** The view model's name for [invokeResponse]: true when the task went to the open request. */
    fun interceptPlay(ttsPlayTask: PlayTask): Boolean = invokeResponse(ttsPlayTask)

    override fun release() = Unit

    override fun stop() {
        LogFacade.getLogger().d("PanelLLMService", "stop: ")
        llmCallback = null
        requesting = false
    }
}
