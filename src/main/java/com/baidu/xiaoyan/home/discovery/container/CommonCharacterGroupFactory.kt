/*
 * Each call builds a fresh CharacterComponentGroup around a fresh CharacterComponent. Nothing is
 * cached between calls, so every card gets its own pair, bound to the container's component
 * context at that moment.
 */
package com.baidu.xiaoyan.home.discovery.container

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import app.character.component.CharacterComponent
import component.ComponentContext

class CommonCharacterGroupFactory(private val container: DiscoveryListCG) : Function0<FlowComponentTemplate> {

    override fun invoke(): FlowComponentTemplate {
        // The context is read once, so the group and its child component share the same context
        // instance.
        val context: ComponentContext = container.componentContext
        return CharacterComponentGroup(context, CharacterComponent(context))
    }
}
