/*
 * Selects the fast voice speed on the dialog and enables its save button.
 */
package app.tts2

import com.baidu.newapp.tts.VoiceSpeed

internal class FastSpeedAction(private val player: VoiceSpeedDialog): () -> Unit {
    override fun invoke() {
        val value = VoiceSpeed.FAST
        // Nothing happens when this speed is already selected.
        if (player.currentSpeed != value) {
            player.selectSpeed(value.value, true, true)
            player.enableSaveButton()
        }
    }
}
