/*
 * A mutable, serializable holder of a character's chat-page data. Every string defaults to empty
 * and every nested object to null, so a fresh model can be used safely but fails isValid until an
 * id is set. Three properties carry explicit JVM accessor names, and Java callers must use those
 * names.
 */
package app.character2

import java.io.Serializable

/**
 * A character as the chat pages receive it: identity, artwork and the texts the chat page opens
 * with. Filled by [CharacterParser]; passed between pages as an intent extra.
 */
open class CharacterModel : Serializable {
    var characterId: String = ""
    var characterName: String = ""
    // JVM names of their own: the chat-page model (PelraLix) is also a LandingInfo, whose getters
    // getAvatarUrl/getBackgroundUrl/getSource it answers from its own fields.
    @get:JvmName("avatarUrlOfCharacter") @set:JvmName("avatarUrlOfCharacter")
    var avatarUrl: String = ""
    var isOffice: Boolean = false
    @get:JvmName("backgroundUrlOfCharacter") @set:JvmName("backgroundUrlOfCharacter")
    var backgroundUrl: String = ""
    var coverUrl: String = ""
    var microMotionVideo: MicroMotionVideo? = null
    var visFigure: VisFigure? = null
    var intro: String = ""
    var prologue: String = ""
    var welcome: String = ""
    var useNum: String = ""
    var botId: String = ""
    var guiding: String = ""
    var lastMessage: String = ""
    var tts: Tts? = null
    var plugin: Plugin2? = null

    /** The page the chat is opened from ("chat_list", "discover_list", ...). */
    @get:JvmName("pageSource") @set:JvmName("pageSource")
    var source: String? = null

    /**
     * A character can be opened only when it has an id; missing artwork or texts are allowed.
     */
    fun isValid(): Boolean = characterId.isNotEmpty()

    companion object {
        @JvmStatic
        val parser = CharacterParser()
    }
}
