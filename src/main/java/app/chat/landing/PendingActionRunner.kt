package app.chat.landing

import app.intent.ChatIntent

/**
 * Runs once listening started for a pending voice input ([pendingAction], a PendingVoice): the
 * speech input service then takes the pending text and goes back to its mode.
 */
internal class PendingActionRunner(
    private val viewModel: ChatLandingPanelViewModel,
    private val pendingAction: ChatIntent
) : () -> Unit {
    override operator fun invoke() {
        // The speech input service comes with the voice-duplex part (see ChatLandingPanelViewModel):
        // val asrService = viewModel.configManager.primaryService
        // // The pending action must be a PendingVoice; any other subtype throws.
        // val voice = pendingAction as PendingVoice
        // asrService.invokeInputText(voice.text, voice.playTask, voice.utteranceId)
        // val panelState = viewModel.pageConfigState.value as PanelState
        // // After the text is sent, talk mode switches input to none and other modes go idle.
        // viewModel.configManager.primaryService.setInputType(if (panelState.talkModeEnabled) InputTypeNone else IdleMode)
    }
}
