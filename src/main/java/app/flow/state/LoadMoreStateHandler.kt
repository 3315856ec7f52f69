/*
 * Turns a ContentState into the load-more item's FlowItemState in two steps. It first rewrites the
 * component's common state with selection and scroll data. It then builds the extend state,
 * deriving its state code from status and scroll.
 */
package app.flow.state

import app.flow.ContentState
import app.flow.model.CommonItemState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.flow.model.updateCommonState
import com.baidu.newapp.list.container.flow.loadmore.LoadMoreComponent
import listintent.AuthErrorRunnable

class LoadMoreStateHandler constructor(private val component: LoadMoreComponent) :
    Function1<ContentState, FlowItemState> {
    override fun invoke(state: ContentState): FlowItemState {
        return loadMore(state)
    }

    fun loadMore(
        contentState: ContentState
    ): FlowItemState {
        // Selected only when the lambda argument's position equals curPos; lastSelected keeps the
        // selection flag from before this update.
        component.stateSource().value.updateCommonState {
            CommonItemState(
                isSelected = it.position == contentState.curPos,
                lastSelected = component.stateSource().value.commonState.isSelected,
                scrollState = contentState.scrollState
            )
        }
        // The extend state update starts again from the component's current state.
        return flowES<AuthErrorRunnable>(component.stateSource().value) {
            copy(
                state =
                when {
                    // Status 2 forces state 1 ahead of the scroll check, a scrollState of 0
                    // otherwise gives 0, and any other case keeps the current state.
                    contentState.status == 2 -> 1
                    contentState.scrollState == 0 -> 0
                    else -> state
                }
            )
        }
    }
}
