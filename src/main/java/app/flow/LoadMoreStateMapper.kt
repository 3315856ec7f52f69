/*
 * Turns a ContentState into the load-more component's holder. It passes a position-based current
 * flag, the layout flag and the pull state through flowCS, then returns flowES's result with its
 * state field recomputed.
 */
package app.flow

import component.ComponentState
import app.component.ItemHolder
import app.component.flowCS
import app.component.flowES
import app.state.stateOf
import com.baidu.newapp.list.container.flow.loadmore.LoadMoreComponent

class LoadMoreStateMapper(private val loadMore: LoadMoreComponent) : Function1<ContentState,
        ItemHolder> {
    override fun invoke(state: ContentState): ItemHolder {
        // The result of this update is not used; only the load state below is returned
        stateOf(loadMore).value.flowCS {
            ComponentState(
                isCurrent = position == state.curPos,
                isCalculatedLayout = stateOf(loadMore).value.layout.isCalculated,
                pullState = state.pullState
            )
        }
        return stateOf(loadMore).value.flowES {
            copy(
                state = when {
                    state.status == 2 -> 1
                    state.pullState == 0 -> 0
                    else -> this.state
                }
            )
        }
    }
}
