/*
 * Passes TTS play tasks to the LLM callback only while a request is in flight, and ends the
 * request when a task marks the reply's last piece.
 */
package app.duplex

import app.duplex.log.LogFacade
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import llmdata.LlmResponseEvent
import app.tts.PlayTask

class DuplexLLMService : LlmPanelService() {
    override fun invokeResponse(ttsPlayTask: PlayTask): Boolean {
        LogFacade.getLogger().d("DuplexLLMService", "invokeResponse: isRequesting = $requesting ttsPlayTask = $ttsPlayTask")
        if (!requesting) {
            return false
        }
        // The request ends on END or UNKNOWN, on SINGLE outside a segment end, or on SINGLE_END at
        // a segment end; the ending task is still forwarded and true is returned.
        if (ttsPlayTask.action == PlayAction.END
            || (!ttsPlayTask.isSegmentEnd() && ttsPlayTask.action == PlayAction.SINGLE)
            || (ttsPlayTask.isSegmentEnd() && ttsPlayTask.action == PlayAction.SINGLE_END)
            || ttsPlayTask.action == PlayAction.UNKNOWN
        ) {
            requesting = false
        }
        LogFacade.getLogger().d("DuplexLLMService", "invokeResponse: llmServiceCallback = $llmCallback")
        llmCallback?.onResponse(LlmResponseEvent(ttsPlayTask))
        return true
    }
}
