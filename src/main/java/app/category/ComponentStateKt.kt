/*
 * Extension that returns the component's result from componentResult() under a getter-style name.
 */
package app.category

import com.baidu.newapp.search.arch.component.AbsFlowComponent
import componentstate.ComponentResult

fun AbsFlowComponent.getComponentState(): ComponentResult = componentResult()
