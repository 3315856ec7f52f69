/*
 * Supplies the data side of the carousel character item: a BotMessage, imported as ChatModel,
 * built around a DiscoveryCarouselCharacter.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.character.data.DiscoveryCarouselCharacter
import model.BotMessage as ChatModel

/**
 * Reads a carousel character of the feed (its profile and its list of images and videos).
 */
object VideoCharacterTemplateFactory : () -> ChatModel {
    override fun invoke(): ChatModel = ChatModel { DiscoveryCarouselCharacter() }
}
