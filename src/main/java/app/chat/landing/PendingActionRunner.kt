package app.chat.landing

import app.intent.ChatIntent
import app.intent.PendingVoice
import state.IdleMode
import state.InputTypeNone
import state.PanelState

/**
 * Runs once listening started for a pending voice input ([pendingAction], a PendingVoice): the
 * speech input service then takes the pending text and goes back to its mode.
 */
internal class PendingActionRunner(
    private val viewModel: ChatLandingPanelViewModel,
    private val pendingAction: ChatIntent
) : () -> Unit {
    override operator fun invoke() {
        val asrService = viewModel.getConfigManager().getPrimaryService()
        // The pending action must be a PendingVoice; any other subtype throws.
        val voice = pendingAction as PendingVoice
        asrService.invokeInputText(voice.text, voice.inputType, voice.ext)
        val panelState = viewModel.pageConfigState.value as PanelState
        // After the text is sent, talk mode switches input to none and other modes go idle.
        viewModel.getConfigManager().getPrimaryService().setInputType(if (panelState.talkModeEnabled) InputTypeNone else IdleMode)
    }
}
