package app.chat.landing

import action.PendingAction
import action.PendingVoice
import state.IdleMode
import state.InputTypeNone
import state.PanelState

internal class PendingActionRunner(
    private val viewModel: ChatLandingPanelViewModel,
    private val pendingAction: PendingAction
) : () -> Unit {

    override operator fun invoke() {
        val asrService = viewModel.configManager.primaryService
        // The pending action must be a PendingVoice; any other subtype throws.
        val voice = pendingAction as PendingVoice
        asrService.invokeInputText(voice.text, voice.playTask, voice.utteranceId)
        val panelState = viewModel.pageConfigState.value as PanelState
        // After the text is sent, talk mode switches input to none and other modes go idle.
        viewModel.configManager.primaryService.setInputType(if (panelState.talkModeEnabled) InputTypeNone else IdleMode)
    }
}
