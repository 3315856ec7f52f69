package com.baidu.xiaoyan.home.discovery.container

import app.character.data.DiscoveryCarouselCharacter
import app.character.data.DiscoveryCharacterProfile
import chat.ChatModel

internal object AltPayloadExtractor {
    fun extractPayload(chatModel: ChatModel): DiscoveryCharacterProfile? {
        // Carousel counterpart of PayloadExtractor; other content types give null.
        return (chatModel.content as? DiscoveryCarouselCharacter)?.profile
    }
}
