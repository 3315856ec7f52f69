package app.discovery.flow

import app.flow.model.FlowItemState
import model.isSelected
import model.updateExtendState
import app.guide.state.ScrollUpGuideState
import registry.ComponentRegistry
import network.ConnectionMonitor

class ScrollUpGuideStateLambda(private val flow: ScrollUpGuideFlow) : (ScrollUpGuideState) -> FlowItemState? {
    override fun invoke(state: ScrollUpGuideState): FlowItemState? {
        // Updates only after the guide is hidden by a proactive cancel, with the entrance selected
        // and connected. Otherwise returns null.
        return if (!state.isShow && state.isProactivelyCancel && flow.entranceComponent.isSelected() && ConnectionMonitor.getInstance().isConnected()) {
            ComponentRegistry.getStateFlow(flow.entranceComponent).value.updateExtendState(ScrollUpGuideFlowLambda.INSTANCE)
        } else {
            null
        }
    }
}
