/*
 * Answers reach the session only through the callback given to setLlmCallback, not as return
 * values.
 */
package llm

import llmdata.LlmRequestData

/** The voice session's answer service: it opens a request and relays the answer to the callback. */
interface AudioPlayer {
    fun requestAnswer(requestData: LlmRequestData)

    fun setLlmCallback(callback: LlmServiceCallback)

    fun release()

    fun stop()
}
