/*
 * Copies the vararg array into a read-only list at construction, so later changes to the passed
 * array do not reach components.
 */
package app.livedata

import com.baidu.newapp.flow.component.AbsFlowComponent

/**
 * A flow between a card's components: it watches one component's state and writes another's (see
 * [FlowLauncher]). [components] are the components it joins.
 */
abstract class FlowComponent(vararg components: AbsFlowComponent<*, *>) {
    val components: List<AbsFlowComponent<*, *>> = components.toList()
}
