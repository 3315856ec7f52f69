/*
 * Read-only shortcut properties that expose isSelected from the common state of flow templates and
 * item components.
 */
package app.flow.model

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent

val FlowComponentTemplate.isSelected: Boolean
    get() = templateCommonState().isSelected

val FlowItemComponent<*, *>.isSelected: Boolean
    get() = itemCommonState().isSelected
