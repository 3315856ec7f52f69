/*
 * Implemented by the chat page and called by the voice panel: button clicks, streamed answer
 * chunks, play-state and mode changes, plus two queries, isInputEnabled and isHostingAvailable,
 * whose answers the panel reads back. There are no default bodies, so an implementer must supply
 * every method.
 */
package app.tts.panel

import duplex.ChatViewState
import duplex.ChunkModel
import duplex.RoleInfoFlowBinder
import state.TtsState
import tts.TtsPlayState

/**
 * What the voice panel tells the chat page: its buttons, the answer's text and data as they arrive,
 * and the inputs to send.
 */
interface ChatPanelCallback {
    fun onCameraClick()
    fun isInputEnabled(): Boolean
    fun onGetAskChunk(model: ChunkModel)
    fun onPlayStateChanged(isEnabled: Boolean)
    fun onGetTextChunk(state: TtsPlayState)

    /** Type 0 updates the panel state; type 3 is an input to send. */
    fun onStateUpdate(state: TtsState)
    fun onPauseIconClick(isPlaying: Boolean)
    fun onInterruptClick()
    fun onVoiceSwitch(enabled: Boolean?)
    fun onRetry(state: Int)
    fun onKeyboardClick()
    fun onOpenSubtitle()
    fun onPlaybackToggle(needPlay: Boolean)
    fun onGetCustomData(model: ChunkModel)
    fun onStopAnswer()
    fun onModelUpdate(model: RoleInfoFlowBinder)
    fun onModeChanged(mode: Int)
    fun onEventModel(model: ChatViewState)
    fun onHostingClick()
    fun isHostingAvailable(): Boolean
}
