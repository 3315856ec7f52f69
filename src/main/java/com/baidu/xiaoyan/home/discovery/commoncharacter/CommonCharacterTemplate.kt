package com.baidu.xiaoyan.home.discovery.commoncharacter

import characterflow.createCharacterSelector
import characterflow.launch
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import component.ComponentContext
import viewext.throttleClick

class CommonCharacterTemplate(
    componentContext: ComponentContext
) : BaseCharacterComponentGroup(componentContext) {
    /**
     * Lazy, so the player is created on first access, whichever of initComponents or onCreate
     * reaches it first.
     */
    val playerComponent by lazy { VideoPlayerComponent(componentContext) }

    override fun initComponents() {
        // Base setup runs before the player is bound into the main view.
        super.initComponents()
        roleMainComponentView.bindComponent(playerComponent)
        // The selector reads the current group's id on demand
        createCharacterSelector(
            playerComponent,
            this
        ).invoke { groupModel?.characterId }
        launch(entranceBtn, welcomeMessage)
    }

    override fun onCreate() {
        super.onCreate()
        // Taps on the player are throttled so repeated taps don't each call applyCharacter.
        playerComponent.view.throttleClick {
            applyCharacter()
        }
    }
}
