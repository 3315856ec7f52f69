/*
 * Feeds one preview text to the speech engine for the speed dialog and ignores start, progress and
 * pause events. When playback completes, it logs the outcome and flushes the dialog's TTS service.
 */
package app.tts2

import ttscallback.SpeechListener
import app.duplex.log.LogFacade

internal class SpeechCallback(
        private val player: VoiceSpeedDialog,
        private val text: String
) : SpeechListener {
    override fun getText(): String = text


    override fun onStart() {}
    override fun onProgress(position: Int) {}
    override fun onPause() {}

    override fun onComplete(isInterrupt: Boolean, net: Boolean) {
        // Posting runs the flush on the dialog handler's thread rather than the caller's, whether
        // playback ended normally or was interrupted.
        player.handler.post { stopAudition(isInterrupt, net, player) }
    }

    companion object {
        private fun stopAudition(isInterrupt: Boolean, net: Boolean, dialog: VoiceSpeedDialog) {
            LogFacade.getLogger().d("NewTTS", "停止试听, isInterrupt: $isInterrupt, net: $net")

            dialog.ttsService.flush()
        }
    }
}
