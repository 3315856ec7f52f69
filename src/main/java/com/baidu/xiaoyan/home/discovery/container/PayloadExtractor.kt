package com.baidu.xiaoyan.home.discovery.container

import app.character.data.DiscoveryCharacterProfile
import app.character.data.DiscoveryMicroMotionCharacter
import chat.ChatModel

object PayloadExtractor {
    fun extractPayload(chatModel: ChatModel): DiscoveryCharacterProfile? {
        // Null when the content is not a micro-motion character; never throws.
        return (chatModel.content as? DiscoveryMicroMotionCharacter)?.profile
    }
}
