package app.character2

import java.io.Serializable

/**
 * A character as the chat pages receive it: identity, artwork and the texts the chat page opens
 * with. Filled by [CharacterParser]; passed between pages as an intent extra.
 */
class CharacterModel : Serializable {
    var characterId: String = ""
    var characterName: String = ""
    var avatarUrl: String = ""
    var isOffice: Boolean = false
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

    /**
     * A character can be opened only when it has an id; missing artwork or texts are allowed.
     */
    fun isValid(): Boolean = characterId.isNotEmpty()

    companion object {
        @JvmStatic
        val parser = CharacterParser()
    }
}
