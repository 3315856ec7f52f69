/*
 * Reads and writes a speech speed integer in app preferences under a key built from uk and
 * characterId, defaulting to NORMAL.
 */
package app.tts2

import app.prefs.AppPrefs
import com.baidu.newapp.tts.VoiceSpeed

object VoiceSpeedStore {
    @JvmStatic
    fun getSavedSpeed(uk: String, characterId: String): Int {
        val key = "${uk}_${characterId}_speed"
        return AppPrefs.readInt(key, VoiceSpeed.NORMAL.value)
    }

    @JvmStatic
    fun saveSpeed(uk: String?, characterId: String?, speed: Int) {
        val key = "${uk}_${characterId}_speed"
        AppPrefs.writeInt(key, speed)
    }
}
