/*
 * Builds the view side of the carousel character item: a CharacterComponentGroup whose main
 * component is a VideoImageCharacterComponent, both made on each call with the owner's component
 * context.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.character.component.VideoImageCharacterComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

/**
 * Builds the character card whose main slot is the full-screen carousel of the character's images
 * and videos.
 */
class VideoCharacterFactory(private val owner: DiscoveryListCG) : () -> FlowComponentTemplate {
    override fun invoke(): FlowComponentTemplate =
        CharacterComponentGroup(owner.componentContext, VideoImageCharacterComponent(owner.componentContext))
}
