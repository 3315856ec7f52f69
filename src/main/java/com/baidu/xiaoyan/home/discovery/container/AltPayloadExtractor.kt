/*
 * Returns the profile when a message's config is a DiscoveryCarouselCharacter; any other config
 * type yields null instead of a cast failure.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.character.data.DiscoveryCarouselCharacter
import app.character.data.DiscoveryCharacterProfile
import model.BotMessage

internal object AltPayloadExtractor {
    fun extractPayload(chatModel: BotMessage): DiscoveryCharacterProfile? {
        return (chatModel.config as? DiscoveryCarouselCharacter)?.profile
    }
}
