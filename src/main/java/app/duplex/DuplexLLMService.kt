package app.duplex

import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import llmevent.LlmPlayEvent
import logging.Logger3
import ttsplay.PlayTask

class DuplexLLMService : DuplexBaseService() {
    /**
     * Returns false and drops the task unless a request is in flight.
     */
    override fun invokeResponse(ttsPlayTask: PlayTask): Boolean {
        Logger3.get().d("DuplexLLMService", "invokeResponse: isRequesting = $isRequesting ttsPlayTask = $ttsPlayTask")
        if (!isRequesting) {
            return false
        }
        // Marks the request finished on END, UNKNOWN, SINGLE without segment end, or SINGLE_END at
        // segment end. The closing task is still forwarded.
        if (ttsPlayTask.action == PlayAction.END
            || (!ttsPlayTask.isSegmentEnd() && ttsPlayTask.action == PlayAction.SINGLE)
            || (ttsPlayTask.isSegmentEnd() && ttsPlayTask.action == PlayAction.SINGLE_END)
            || ttsPlayTask.action == PlayAction.UNKNOWN
        ) {
            isRequesting = false
        }
        Logger3.get().d("DuplexLLMService", "invokeResponse: llmServiceCallback = $llmServiceCallback")
        llmServiceCallback?.onEvent(LlmPlayEvent(ttsPlayTask))
        return true
    }
}
