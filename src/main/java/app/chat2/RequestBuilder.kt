/*
 * Builds the chat request body from a character and the current input state, returning null when
 * no character is given. The ChatParams fields, optional TTS settings, streaming mode and at most
 * one plugin entry are filled in before ChatParams.toJson serializes them.
 */
package app.chat2

import app.character2.CharacterModel
import app.input.IdleMode
import app.input.InputType
import app.input.InputTypeNone
import app.input.InputTypeVoice
import org.json.JSONObject

object RequestBuilder {
    fun buildRequest(
        chatModel: String,
        character: CharacterModel?,
        inputType: InputType,
        streaming: Boolean,
        messageId: String?,
        sessionId: String?,
        recording: Boolean,
        skillConfig: PluginItem?
    ): JSONObject? {
        var chatParams: ChatParams? = null
        if (character != null) {
            chatParams = ChatParams().apply {
                model = chatModel
                characterId = character.characterId
                botId = character.botId
                contentType = inputTypeName(recording, inputType)

                // The parent id comes from the messageId inside the character's stored last
                // message; a parse failure is swallowed and leaves it unset.
                if (character.lastMessage.isNotEmpty()) {
                    runCatching {
                        val lastMessage = JSONObject(character.lastMessage)
                        val value = lastMessage.optString("messageId")
                        parentId = value
                    }
                }
                // An explicit messageId is applied afterwards, so it takes precedence over the
                // stored last message; a non-empty sessionId likewise replaces the character's
                // botId.
                if (!messageId.isNullOrEmpty()) {
                    parentId = messageId
                }
                if (!sessionId.isNullOrEmpty()) {
                    botId = sessionId
                }
                character.tts?.let {
                    tts = TtsParams().apply {
                        person = it.speakerId
                        pitch = it.pitch
                        audioCtrl = it.audioCtrl
                        type = it.type
                    }
                }
                environment = ChatMode().apply {
                    // Streaming maps to 1, otherwise 0.
                    this.chatMode = if (streaming) 1 else 0
                }
            }
            val plugin = character.plugin
            var pluginId: String? = plugin?.pluginId
            // A character plugin with a non-empty id wins and carries skillConfig as meta.
            // Otherwise a skillConfig alone yields an entry named -1 with action 0, and with
            // neither, no plugins are set.
            if (plugin != null && (pluginId?.isNotEmpty() == true)) {
                val pluginItem = PluginAction().apply {
                    name = pluginId
                    actionId = plugin.action
                    meta = skillConfig
                }
                chatParams.plugins = ItemList().apply {
                    items.add(pluginItem)
                }
            } else {
                if (skillConfig != null) {
                    pluginId = "-1"
                    val pluginItem = PluginAction().apply {
                        name = pluginId
                        actionId = "0"
                        meta = skillConfig
                    }
                    chatParams.plugins = ItemList().apply {
                        items.add(pluginItem)
                    }
                }
            }

            return ChatParams.toJson(chatParams)
        }
        return null
    }

    /**
     * Recording is checked first, so recording with any input type gives image. Otherwise
     * InputTypeNone gives voice, and every other type, including IdleMode and InputTypeVoice,
     * gives text.
     */
    fun inputTypeName(recording: Boolean, inputType: InputType): String {
        return if (recording) {
            "image"
        } else if (inputType == InputTypeNone) {
            "voice"
        } else if (inputType == IdleMode) {
            "text"
        } else if (inputType == InputTypeVoice) {
            "text"
        } else {
            "text"
        }
    }
}
