/*
 * Maps a ListState to the FlowItemState of the item at a fixed index, or to null when no update
 * applies. The branches are tried in order. Each one starts from the template's current registry
 * value and copies selection, the last selected position and scroll data into its common state.
 */
package app.flow.state

import app.flow.model.FlowItemState
import app.flow.model.updateCommonState
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import registry.ComponentRegistry

class ContentStateMapper constructor(
    private val template: FlowComponentTemplate,
    private val index: Int
) :
    Function1<ListState, FlowItemState?> {
    override fun invoke(state: ListState): FlowItemState? {
        return mapContentState(state)
    }

    fun mapContentState(
        contentState: ListState
    ) = when {
        // State 4 gives null before any other check, even when the template is enabled.
        contentState.state == 4 -> null
        // State 3 with an enabled config clears the selection and sets position to -1, while
        // isTreeParentOnly keeps whether the item was selected before this update.
        contentState.state == 3
                && template.config.enabled -> {
            ComponentRegistry.get(template).value.updateCommonState {
                copy(
                    position = -1,
                    lastSelectPos = contentState.run { lastSelectedPos },
                    isSelected = false,
                    isTreeParentOnly = ComponentRegistry.get(template).value.commonState.isSelected,
                    scrollState = contentState.run { scrollState }
                )
            }
        }

        // For a real index, the item is updated when its template is enabled or its configured
        // selectedIndex equals that index; isSelected is true only when index equals the state's
        // index.
        contentState.index != -1
                && (template.config.enabled
                || template.config.selectedIndex == contentState.index) -> {
            ComponentRegistry.get(template).value.updateCommonState {
                copy(
                    lastSelectPos = contentState.run { lastSelectedPos },
                    isSelected = index == contentState.run { index },
                    isTreeParentOnly = ComponentRegistry.get(template).value.commonState.isSelected,
                    scrollState = contentState.run { scrollState }
                )
            }
        }

        // With no index (-1), an enabled template is deselected but keeps its position. Anything
        // left, such as a disabled template at -1, gives null.
        contentState.index == -1
                && template.config.enabled -> {
            ComponentRegistry.get(template).value.updateCommonState {
                copy(
                    lastSelectPos = contentState.run { lastSelectedPos },
                    isSelected = false,
                    isTreeParentOnly = ComponentRegistry.get(template).value.commonState.isSelected,
                    scrollState = contentState.run { scrollState }
                )
            }
        }
        else -> null
    }

}
