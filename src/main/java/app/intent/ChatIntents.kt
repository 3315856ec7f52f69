/*
 * Declares the messages passed between the voice panel and its view model. Stateless commands are
 * singleton objects compared by identity. Those carrying data are data classes compared by value,
 * so two PendingVoice with the same input type, text and ext are equal. ChatIntent is only another
 * name for BaseIntent, so code typed against either accepts every intent here. Optional fields
 * default to empty strings, false or null, so ChatErrorEvent(-1) alone stands for the no-error
 * state.
 */
package app.intent

import app.chat4.ChatState
import app.tts.PlayTask
import tts.InputType

/**
 * What the voice panel asks of its view model (ChatLandingPanelViewModel.handleIntent), and what the
 * voice session reports back to it. Intents the view model has no branch for are dropped there.
 */
typealias ChatIntent = BaseIntent

/** Stops what is being spoken. */
object CancelPlayIntent : BaseIntent()

/** The input bar is idle again. */
object ResetInputIntent : BaseIntent()

/** The panel is back in its first state. */
object ResetIntent : BaseIntent()

/** The panel starts. */
object NotifyIntent : BaseIntent()

/** The keyboard button of the voice panel: switch to typing. */
object SwitchInputIntent : BaseIntent()

/** Pauses the recording. */
object PauseRecordIntent : BaseIntent()

/** Stops the answer and the listening. */
object StopIntent : BaseIntent()

/** Drops the recording in progress. */
object CancelRecordIntent : BaseIntent()

/** Ends the recording in progress and sends it. */
object ConfirmRecordIntent : BaseIntent()

/** A tap on the page. */
object PageClickIntent : BaseIntent()

/** The speech settings changed: stop speaking. */
object StopTtsIntent : BaseIntent()

/** The upload state of the chosen picture. */
data class PicUploadIntent(val status: Int) : BaseIntent()

/**
 * Carries the keyboard's enabled flag; two intents with the same flag are equal.
 */
data class KeyboardStateIntent(val enabled: Boolean) : BaseIntent()

/** Starts listening with [inputType] as the input. */
data class PendingVoice(val inputType: InputType, val text: String = "", val ext: String = "") : BaseIntent()

/** An input to send: typed text, or the text of a picture, with its extra parameters. */
data class InputTextIntent(val text: String, val inputType: InputType, val ext: String = "") : BaseIntent()

/** The answer's state (code -1 is no error) and what goes with it. */
data class ChatErrorEvent(
    val code: Int,
    val message: String = "",
    val isSpeech: Boolean = false,
    val messageState: ChatState? = null
) : BaseIntent()

/** Whether an answer is on screen and whether it blocks the input. */
data class AnswerStateIntent(val isShowing: Boolean, val isBlocking: Boolean) : BaseIntent()

/** A piece of speech to play, with its text. */
data class PlayTtsIntent(val task: PlayTask, val text: String) : BaseIntent()
