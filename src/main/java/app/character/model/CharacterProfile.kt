/*
 * Holds one character's display data together with its voice settings, idle video, user info and
 * chat history, and converts all of it to and from one flat JSON object. toJson starts from the
 * chat history's own JSON and adds the profile keys to it. parseJson reads the same keys back and
 * then hands the same object to the history. The keyed setters change state only when the key
 * equals characterId, so parseJson should run first.
 */
package app.character.model

import chat.ChatHistory
import chat.ConfigModel
import chat.KeyedStateSink
import org.json.JSONObject
import util.withTry

class CharacterProfile : ConfigModel, KeyedMessageSink, KeyedStateSink {
    var characterName: String = ""

    var avatarUrl: String = ""

    var characterId: String = ""

    var intro: String = ""

    var prologue: String = ""

    var tts = Tts()

    var lastMessage: String = ""

    var useNum: String = ""

    var backgroundUrl: String = ""

    var coverUrl: String = ""

    var microMotionVideo = MicroMotionVideo()

    var user: User? = null

    var addButtonEnabled: Boolean = false

    var messages = ChatHistory()

    var invalidScheme: Boolean = false

    /**
     * The update is ignored when the key is another character's id, so one call can go to many
     * profiles and only the matching one changes.
     */
    override fun updateLastMessage(key: String, message: String) {
        if (key == characterId) {
            lastMessage = message
        }
    }

    override fun setAddButtonEnabled(key: String, status: Boolean) {
        if (key == characterId) {
            addButtonEnabled = status
        }
    }

    override fun setInvalidScheme(key: String, status: Boolean) {
        if (key == characterId) {
            invalidScheme = status
        }
    }

    override fun getChatHistory() = messages.getChatHistory()

    /**
     * All four checks must pass: for example, a profile with a good video but an empty prologue is
     * still rejected.
     */
    override fun isValid(): Boolean {
        if (characterId.isEmpty()) return false
        if (prologue.isEmpty()) return false
        if (backgroundUrl.isEmpty()) return false
        if (!microMotionVideo.isValid()) return false
        return true
    }

    override fun toJson(): JSONObject {
        // History keys and profile keys share one object, so a profile key with the same name as a
        // history key overwrites it.
        val jo: JSONObject = messages.toJson()
        return jo.withTry {
            put("characterName", characterName)
            put("avatarUrl", avatarUrl)
            put("characterId", characterId)
            put("backgroundUrl", backgroundUrl)
            put("coverUrl", coverUrl)
            put("useNum", useNum)
            put("intro", intro)
            put("lastMessage", lastMessage)
            // Stored as 1 or 0; parseJson treats only 1 as true.
            put("addButtonStatus", if (addButtonEnabled) 1 else 0)
            put("prologue", prologue)
            // When user is null, org.json's put removes the key, so "user" is missing from the
            // output.
            put("user", user?.toJson())
            put("tts", tts.toJson())
            put("microMotionVideo", microMotionVideo.toJson())
            put("invalidSchemeLastMessage", invalidScheme)
        }
    }

    override fun parseJson(jsonObject: JSONObject): ConfigModel {
        characterName = jsonObject.optString("characterName")
        avatarUrl = jsonObject.optString("avatarUrl")
        characterId = jsonObject.optString("characterId")
        coverUrl = jsonObject.optString("coverUrl")
        backgroundUrl = jsonObject.optString("backgroundUrl")
        useNum = jsonObject.optString("useNum")
        intro = jsonObject.optString("intro")
        lastMessage = jsonObject.optString("lastMessage")
        invalidScheme = jsonObject.optBoolean("invalidSchemeLastMessage", false)
        // A missing key reads as 0, so anything other than 1 gives false.
        addButtonEnabled = jsonObject.optInt("addButtonStatus") == 1
        prologue = jsonObject.optString("prologue")
        // Without a "user" object the current user is kept, while tts and microMotionVideo fall
        // back to new defaults only when their cast fails.
        jsonObject.optJSONObject("user")?.let {
            user = User().parseJson(it) as? User
        }
        jsonObject.optJSONObject("tts")?.let {
            tts = Tts().parseJson(it) as? Tts ?: Tts()
        }
        jsonObject.optJSONObject("microMotionVideo")?.let {
            microMotionVideo = MicroMotionVideo().parseJson(it) as? MicroMotionVideo ?: MicroMotionVideo()
        }
        // Reads the history from the same top-level object that toJson built on.
        messages.parseJson(jsonObject)
        return this
    }
}
