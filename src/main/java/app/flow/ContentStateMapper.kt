/*
 * Builds the item holder for one template at a fixed index from a ContentState. A focused template
 * always gets one. An unfocused one gets one only when its selectedPosition equals a curPos other
 * than -1.
 */
package app.flow

import app.component.ItemHolder
import app.component.flowCS
import app.state.stateOf
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate

class ContentStateMapper(private val template: FlowComponentTemplate, private val index: Int) :
    Function1<ContentState, ItemHolder?> {
    override fun invoke(state: ContentState): ItemHolder? {
        // This branch is checked first, so with status 3 a focused template is not current even
        // when index equals curPos.
        if (state.status == 3  && template.itemConfig.focused) {
            return stateOf(template).value.flowCS { copy(lastPos = state.lastPos,
            isCurrent =false,isCalculatedLayout = stateOf(template).value.layout.isCalculated,
            pullState = state.pullState,)}
        } else if (state.curPos != -1 && (template.itemConfig.focused || template.itemConfig.selectedPosition == state.curPos)) {
            // For example, index 4 is current with curPos 4 but not with curPos 5.
            return stateOf(template).value.flowCS { copy(lastPos = state.lastPos,
                isCurrent = index == state.curPos,isCalculatedLayout = stateOf(template).value.layout.isCalculated,
                pullState = state.pullState,)}
        } else if  (state.curPos == -1 && template.itemConfig.focused) {
            return stateOf(template).value.flowCS { copy(lastPos = state.lastPos,
                isCurrent = false, isCalculatedLayout = stateOf(template).value.layout.isCalculated,
                pullState = state.pullState,)}
        } else {
            return null
        }
    }
}
