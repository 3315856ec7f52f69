/*
 * Lets a component group hold child components and put their views in place of ComponentViewStub
 * placeholders inside its own view.
 */
package com.baidu.newapp.flow.component

import android.view.ViewGroup
import com.baidu.newapp.flow.ui.ComponentViewStub
import component.ComponentContext

abstract class AbsFlowComponentGroup<I : Any, S : Any>(componentContext: ComponentContext): AbsFlowComponent<I, S>(componentContext) {

    var components = mutableListOf<AbsFlowComponent<*, *>>()

    open val containerView: ViewGroup
        get() = getView() as ViewGroup


    /**
     * The child observes the lifecycle of the componentGroup argument, yet it is added to this
     * group's components list.
     */
    open fun AbsFlowComponent<*, *>.addChildComponent(componentGroup: AbsFlowComponentGroup<*, *>) {
        componentGroup.lifecycle.addObserver(this)
        components.add(this)
    }

    fun <C : AbsFlowComponent<*, *>> attachComponentToStubId(id: Int, subComponent: C): C {
        val stub = containerView.findViewById<ComponentViewStub>(id)

        // If no stub with this id is found, nothing is bound, but the component is still returned.
        stub?.bindView(subComponent.view)

        return subComponent
    }

    fun ComponentViewStub.attachComponentToStub(subComponent: AbsFlowComponent<*, *>): AbsFlowComponent<*, *> {

        bindView(subComponent.view)

        return subComponent
    }

}
