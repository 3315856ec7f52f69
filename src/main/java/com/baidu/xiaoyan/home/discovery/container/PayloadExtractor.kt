/*
 * Returns the profile when a message's config is a DiscoveryMicroMotionCharacter; any other config
 * type yields null instead of a cast failure.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.character.data.DiscoveryCharacterProfile
import app.character.data.DiscoveryMicroMotionCharacter
import model.BotMessage

object PayloadExtractor {
    fun extractPayload(chatModel: BotMessage): DiscoveryCharacterProfile? {
        return (chatModel.config as? DiscoveryMicroMotionCharacter)?.profile
    }
}
