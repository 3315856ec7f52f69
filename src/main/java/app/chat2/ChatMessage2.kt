/*
 * Holds the settings for one chat request and turns them into request JSON through RequestBuilder.
 * The payload is then wrapped in a lazily created ConfigHolder, whose toJson adds the common
 * section.
 */
package app.chat2

import app.asr.ParamsProvider
import app.character2.CharacterModel
import app.input.InputType
import app.input.InputTypeNone
import org.json.JSONObject

class ChatMessage2 : ParamsProvider {
    var chatParams: CharacterModel? = null
    var messageId: String? = null
    var sessionId: String? = null
    var skillConfig: PluginItem? = null
    var recording: Boolean = false
    private var channelCode: String = "eb35"

    var inputType: InputType = InputTypeNone
    var streaming: Boolean = true
    private var paramsLazy: Lazy<ConfigHolder> = lazy(DuplexStateFactory)

    /**
     * The ConfigHolder is created on first use and reused, so when buildPayload returns null (no
     * chatParams), the payload stored by an earlier call stays in place.
     */
    override fun getParams(): JSONObject {
        val params = buildPayload()
        if (params != null) {
            getConfigHolder().json = params
        }
        return ConfigHolder.toJson(getConfigHolder())
    }

    fun buildPayload(): JSONObject? {
        return RequestBuilder.buildRequest(channelCode, chatParams, inputType, streaming, messageId, sessionId, recording, skillConfig)
    }

    fun getConfigHolder(): ConfigHolder {
        return paramsLazy.value
    }

}
