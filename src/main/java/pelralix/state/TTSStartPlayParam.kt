/*
 * Carries a play task and whether the end of playback should lead to listening; playTts reads
 * both.
 */
package pelralix.state

import app.tts.PlayTask

data class TTSStartPlayParam(var data: PlayTask, var playFinishToListen: Boolean): StateParam {
}
