package app.flow.state

import app.flow.model.CommonItemState
import app.flow.model.FlowItemState
import app.flow.model.updateCommonState
import app.flow.model.updateExtendState
import com.baidu.newapp.list.container.flow.loadmore.LoadMoreComponent
import registry.ComponentRegistry

class LoadMoreStateHandler constructor(private val component: LoadMoreComponent) :
    Function1<ListState, FlowItemState> {
    override fun invoke(p: ListState): FlowItemState {
        return loadMore(p)
    }

    fun loadMore(
        contentState: ListState
    ): FlowItemState {
        // This builds a fresh CommonItemState, so fields not set here take their defaults.
        ComponentRegistry.get(component).value.updateCommonState {
            CommonItemState(
                isSelected = position == contentState.index,
                isTreeParentOnly = ComponentRegistry.get(component).value.commonState.isSelected,
                scrollState = contentState.scrollState
            )
        }
        // The extend state update starts again from the registry's current value.
        return ComponentRegistry.get(component).value.updateExtendState {
            copy(
                state =
                when {
                    // State 2 wins over scrollState; otherwise scrollState 0 resets to 0, and
                    // anything else keeps the stored state.
                    contentState.state == 2 -> 1
                    contentState.scrollState == 0 -> 0
                    else -> state
                }
            )
        }
    }
}
