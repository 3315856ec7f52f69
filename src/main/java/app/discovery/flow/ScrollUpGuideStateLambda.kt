/*
 * Turns a scroll-up guide state into an entrance scan update, or into null.
 */
package app.discovery.flow

import app.flow.model.FlowItemState
import app.entrance.state.EntranceBtnState
import app.flow.model.flowES
import app.flow.model.isSelected
import appcontext.AppContextHolder
import com.baidu.android.util.connect.NetWorkUtils
import app.guide.state.ScrollUpGuideState

class ScrollUpGuideStateLambda(private val flow: ScrollUpGuideFlow) : (ScrollUpGuideState) -> FlowItemState? {
    override fun invoke(state: ScrollUpGuideState): FlowItemState? {
        // Only a hidden guide that was proactively cancelled, while the entrance item is selected
        // and the network is connected, yields scanningStatus 5; a guide that is still shown, for
        // example, returns null.
        return if (!state.isShow && state.isProactivelyCancel && flow.entranceComponent.isSelected && NetWorkUtils.isConnected(AppContextHolder.getAppContext())) {
            flowES<EntranceBtnState>(flow.entranceComponent.stateSource().value, ScrollUpGuideFlowLambda.INSTANCE)
        } else {
            null
        }
    }
}
