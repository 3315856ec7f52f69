/*
 * Stand-in for the host's voice-broadcast settings (the voices the user may pick for read-aloud and
 * each voice's speaker, pitch and audio settings). The host here offers no voices, so none is picked
 * and the TTS manager uses its own defaults.
 */
package app.speaker

class VoiceEntry(val id: String, val speed: Int, val selected: Boolean)

class SpeakerEntry(val id: String, val speakerId: String?, val pitch: String?, val audioCtrl: String?)

class SpeakerConfig(val entries: List<SpeakerEntry>)

class SpeakerInfo(val voice: VoiceEntry?, val config: SpeakerConfig?)

object SpeakerRepository {
    @JvmStatic
    fun getSpeakerInfo(): SpeakerInfo? = null

    @JvmStatic
    fun getVoiceEntries(): List<VoiceEntry>? = null
}
