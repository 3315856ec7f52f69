/*
 * Groups the voice panel's states as value objects, which callers replace with new copies rather
 * than edit. Many read-only members only rename a stored field, so several names always agree; for
 * example, talkModeEnabled, isVoiceActive and isTalkMode are one value. StatusState derives its
 * whole verdict from code and isWarning alone. TtsState gives up value equality so that repeated
 * inputs still count.
 */
package state

import tts.InputType

/** The voice panel's page state (ChatLandingPanelViewModel.pageConfigState). */
data class PanelState(
    val isRecording: Boolean = false,
    val isRecognizing: Boolean = false,
    val isSpeaking: Boolean = false,
    val isTalkMode: Boolean = false,
    val isSelectingPic: Boolean = false,
    val isDisabled: Boolean = false,
    val isPaused: Boolean = false,
    val isAnswerShowing: Boolean = false,
    val isAnswerBlocking: Boolean = false,
    val isLoading: Boolean = false,
    val connectFailed: Boolean = false,
) {
    /**
     * Gives the same value as isAnswerShowing, as isAnswering and hideRecordTips do; changing the
     * field changes all of them together.
     */
    fun isAnswerVisible(): Boolean = isAnswerShowing

    /**
     * A getter form of connectFailed, for callers that call a method rather than read a property.
     */
    fun isConnectFailed(): Boolean = connectFailed

    /** Choosing a picture puts the panel in picture mode. */
    val isPicMode: Boolean get() = isSelectingPic

    /** The voice controls are up in talk mode. */
    val isVoiceActive: Boolean get() = isTalkMode

    /**
     * Another name for isTalkMode, so it always equals isVoiceActive.
     */
    val talkModeEnabled: Boolean get() = isTalkMode

    /** The sound wave shows while recording. */
    val showSoundWave: Boolean get() = isRecording

    /** An answer on screen covers the record tips. */
    val hideRecordTips: Boolean get() = isAnswerShowing

    val isAnswering: Boolean get() = isAnswerShowing
}

/**
 * The recording's state: [status] 0 recording, 2 over the ten-second limit, 4 finished; [resultCode]
 * 1 when nothing was recognised.
 */
data class RecordState(
    val status: Int = -1,
    val text: String = "",
    val isFinished: Boolean = false,
    val resultCode: Int = 0,
)

/**
 * The answer's state: [code] -1 is normal, any other code disables the panel and is shown as a tip
 * ([message] when there is one). [attentionInfo] is what the attention view shows for code 7.
 */
data class StatusState(
    val code: Int = -1,
    val message: String = "",
    val attentionInfo: String? = null,
    val isWarning: Boolean = false,
) {
    /**
     * state and text only rename code and message.
     */
    val state: Int get() = code

    val text: String get() = message

    /**
     * -1 is the only normal code; for example, code 7 is not normal, so isDisabled is true for it.
     */
    fun isNormal(): Boolean = code == -1

    fun isDisabled(): Boolean = !isNormal()

    /**
     * An error is any code other than -1 without the warning flag: code 5 with isWarning false is
     * an error, while with isWarning true it only disables the panel.
     */
    fun isError(): Boolean = !isNormal() && !isWarning

    /** No answer state clears itself: a disabled panel waits for the next state. */
    fun shouldReset(): Boolean = false

    /**
     * Always false, whatever the fields hold.
     */
    fun isSilent(): Boolean = false
}

/**
 * The state of an input on its way out: [type] 3 is an input to send (its [text], [inputType] and
 * [ext]); [state] is the recording tip to show (0 listening, 1 no network, 2 not started).
 */
class TtsState(
    val state: Int = -1,
    val text: String = "",
    val type: Int = -1,
    val ext: String = "",
    val inputType: InputType? = null,
    val isFinal: Boolean = false,
    /** The index of the answer's piece the speech presenter plays (-1: none). */
    val playIndex: Int = -1,
) {
    /** The talk state with the index played: the record state stays, there is no new input. */
    fun withPlayIndex(index: Int): TtsState = TtsState(state = state, playIndex = index)

    // No value equality: two inputs with the same text are two inputs, and a state flow passes on
    // only values that differ from the last one.
    override fun toString(): String = "TtsState(state=$state, type=$type, text=$text, final=$isFinal)"
}

/** The picture upload's state ([status] 0 checking, 1 checked, 2 warning, -2 waiting). */
data class PicUploadState(val status: Int = -1) {
    /**
     * state only renames status.
     */
    val state: Int get() = status

    /**
     * Returns a copy, so whoever holds the old state still sees it unchanged.
     */
    fun withStatus(status: Int): PicUploadState = copy(status = status)
}

/** An event of the panel's page that the panel handles as an intent. */
data class PanelEvent(val intent: app.intent.ChatIntent)

/** Input types of the speech input: listening idle, or no input at all (talk mode). */
object IdleMode : InputType()

/**
 * Both input types are singletons, so callers can compare them by reference.
 */
object InputTypeNone : InputType()
