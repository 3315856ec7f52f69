/*
 * Resolves a character's speech speed as a string. A lookup needs both the signed-in user key and
 * the character; otherwise the NORMAL value is used, and either result is returned through
 * toString.
 */
package app.tts.panel

import account.ConnectionMonitor
import app.chat4.PelraLix
import app.tts2.VoiceSpeedStore
import com.baidu.newapp.tts.VoiceSpeed

object ChatUtils {
    /**
     * The speech speed the user saved for the character (the voice-speed dialog's store), NORMAL
     * when signed out or nothing is saved.
     */
    @JvmStatic
    fun getSpeed(model: PelraLix?): String {
        val uk = ConnectionMonitor.instance.uk
        val speed = if (uk != null && model != null) VoiceSpeedStore.getSavedSpeed(uk, model.characterId) else VoiceSpeed.NORMAL.value
        return speed.toString()
    }
}
