/*
 * Builds, on each call, a new CharacterComponentGroup template whose inner
 * AndroidImageCharacterComponent shares the componentContext taken from the DiscoveryListCG given
 * at construction.
 */
package com.baidu.xiaoyan.home.discovery.container

internal class CharacterGroupFactory(private val discoveryList: DiscoveryListCG) : () -> com.baidu.newapp.list.container.flow.item.FlowComponentTemplate {
    override fun invoke(): com.baidu.newapp.list.container.flow.item.FlowComponentTemplate {
        return com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup(
            discoveryList.componentContext,
            app.character.component.AndroidImageCharacterComponent(
                discoveryList.componentContext
            )
        )
    }
}
