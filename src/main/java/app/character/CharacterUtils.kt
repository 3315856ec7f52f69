/*
 * Maps a model to the id that identifies it. Character types give a characterId, group-chat types
 * give profile.groupChatId, and any other model gives null; for example, a Tts gives null.
 */
@file:JvmName("CharacterUtils")

package app.character

import app.character.data.DiscoveryCarouselCharacter
import app.character.data.DiscoveryMicroMotionCharacter
import app.obtevex.ObteVexGroupChat
import app.groupchat2.DiscoveryVideoGroupChat
import data.carousel.groupchat.DiscoveryCarouselGroupChat
import model.ConfigModel as JsonModel

fun JsonModel.characterIdOf(): String? {
    return when (this) {
        is CharacterInfo -> {
            this.characterId
        }

        is DiscoveryMicroMotionCharacter -> {
            this.profile.characterId
        }

        is DiscoveryCarouselCharacter -> {
            this.profile.characterId
        }

        is DiscoveryCarouselGroupChat -> {
            this.profile.groupChatId
        }

        is ObteVexGroupChat -> {
            this.profile.groupChatId
        }

        is DiscoveryVideoGroupChat -> {
            this.profile.groupChatId
        }

        else -> null
    }
}
