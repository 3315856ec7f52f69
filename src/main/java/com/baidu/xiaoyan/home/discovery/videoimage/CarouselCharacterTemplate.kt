/*
 * A character card group that puts a full-screen carousel into its panel slot and wires it to the
 * card's entrance button and welcome message. setupChildren binds the carousel, starts it for this
 * card and launches the two entrance flows. onCreate hooks the carousel's tap to the
 * permission-checked chat opening.
 */
package com.baidu.xiaoyan.home.discovery.videoimage

import app.discovery.flow.launchFlow
import app.discovery.flow.launchWelcomeFlow
import app.discovery.flow.startCarousel
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import component.ComponentContext

/**
 * The classic character card whose main slot is the full-screen carousel of the character's
 * pictures and clips (feed layout "video_image_character" of the feed's other layout).
 */
class CarouselCharacterTemplate(
    componentContext: ComponentContext
) : BaseCharacterComponentGroup(componentContext) {

    /**
     * Lazy, so the carousel is built on first use in setupChildren or onCreate, whichever runs
     * first, and the same instance serves both.
     */
    val carouselComponent by lazy { FullScreenCarouselComponent(componentContext) }

    override fun setupChildren() {
        super.setupChildren()
        panelStub.bindComponent(carouselComponent)
        // The carousel takes the character's media; the entrance button waits for the carousel
        // and the welcome line.
        carouselComponent.startCarousel(this)
        entranceBtn.launchFlow(carouselComponent, welcomeMessage)
        entranceBtn.launchWelcomeFlow(welcomeMessage, carouselComponent)
    }

    override fun onCreate() {
        super.onCreate()
        // A tap on the carousel opens the chat, as a tap on the classic card's video does.
        carouselComponent.pendingAction = { openChatCheckPermission() }
    }
}
