/*
 * Keeps one process-wide flag for the voice style. setVoiceStyle writes it, and isVoiceStyle and
 * titleState read it. isWebKept returns false whatever the flag holds.
 */
package inputstate

/**
 * How the chat page currently shows the conversation: whether the web page stays visible in voice
 * mode and whether the page uses the voice style.
 */
object LandingStatus {
    private var voiceStyle = false

    /** The web conversation is kept on screen while talking. */
    @JvmStatic
    fun isWebKept(): Boolean = false

    @JvmStatic
    fun isVoiceStyle(): Boolean = voiceStyle

    @JvmStatic
    fun setVoiceStyle(on: Boolean) {
        voiceStyle = on
    }

    /** The title bar state to show with the web page: 1 in voice style, else 0. */
    @JvmStatic
    fun titleState(): Int = if (voiceStyle) 1 else 0
}
