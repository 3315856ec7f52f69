package com.baidu.xiaoyan.home.discovery.commoncharacter

import app.discovery.flow.createCharacterSelector
import app.discovery.flow.launch
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import component.ComponentContext
import viewext.throttleClick

class CommonCharacterTemplate(
    componentContext: ComponentContext
) : BaseCharacterComponentGroup(componentContext) {
    /**
     * Lazy, so the player is created on first access, whichever of setupChildren or onCreate
     * reaches it first.
     */
    val playerComponent by lazy { VideoPlayerComponent(componentContext) }

    override fun setupChildren() {
        // Base setup runs before the player is bound into the main view.
        super.setupChildren()
        panelStub.bindComponent(playerComponent)
        // The selector reads the current group's id on demand
        playerComponent.createCharacterSelector(
            this
        ).invoke { characterInfo?.characterId }
        entranceBtn.launch(welcomeMessage)
    }

    override fun onCreate() {
        super.onCreate()
        // Taps on the player are throttled so repeated taps don't each call applyCharacter.
        playerComponent.view.throttleClick {
            openChatCheckPermission()
        }
    }
}
