/*
 * OnResponse runs once per chunk, so one answer may span several calls.
 */
package llm

import llmdata.LlmResponseEvent

/** Told of each answer chunk the answer service relays to the voice session. */
interface LlmServiceCallback {
    fun onResponse(event: LlmResponseEvent)
}
