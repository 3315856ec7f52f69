/*
 * Defers a playback completion: running it forwards every held value, including the shared finish
 * flag, to PlayCompleteCallback.dispatchComplete.
 */
package pelralix.state

import kotlin.jvm.internal.Ref

class PlayTaskRunnable(val state: PelraLixState, val prompt: String, val callerTag: String, val sessionId: String, val ttsFinish: Ref.BooleanRef) :
    Runnable {
    override fun run() {
        PlayCompleteCallback.dispatchComplete(state, prompt, callerTag, sessionId, ttsFinish)
    }
}
