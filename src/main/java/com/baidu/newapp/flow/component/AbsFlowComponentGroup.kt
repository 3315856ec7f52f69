package com.baidu.newapp.flow.component

import android.view.ViewGroup
import com.baidu.newapp.flow.ui.ComponentViewStub
import flowcontext.ComponentContext

abstract class AbsFlowComponentGroup(componentContext: ComponentContext): AbsFlowComponent(componentContext) {

    var components = mutableListOf<AbsFlowComponent>()

    abstract val containerView: ViewGroup


    /**
     * Registers the receiver with the given group's lifecycle, but appends it to this group's
     * components list.
     */
    open fun AbsFlowComponent.addChildComponent(componentGroup: AbsFlowComponentGroup) {
        componentGroup.lifecycle.addComponent(this)
        components.add(this)
    }

    /**
     * If containerView has no ComponentViewStub with this id, nothing is bound, but the component
     * is still returned.
     */
    fun attachComponentToStubId(id: Int, subComponent: AbsFlowComponent): AbsFlowComponent {
        val stub = containerView.findViewById<ComponentViewStub>(id)

        stub?.bindView(subComponent.view)

        return subComponent
    }

    fun ComponentViewStub.attachComponentToStub(subComponent: AbsFlowComponent): AbsFlowComponent {

        bindView(subComponent.view)

        return subComponent
    }

}
