package app.chatgroup

import app.chat4.ChatMeta
import app.chat4.PelraLix
import landing.presenter.actions.LandingInfo
import org.json.JSONObject

/**
 * Adapts a group chat to LandingInfo. Some members are fixed constants, while others are getters
 * over the fields, so they follow later field changes.
 */
class GroupInfo : LandingInfo {
    override var groupId: String? = null
    var groupName: String? = null
    var botId: String? = null
    override var avatarUrl: String? = null
    var bgm: String? = null
    // Parsed from the JSON but not exposed; backgroundUrl always returns the default image
    var rawBackgroundUrl: String? = null
    var lastMessage: String? = null
    var chatType: Int? = 1
    var source: String? = null
    var from: String? = null
    var author: Boolean? = false
    var topicInfo: TopicInfo? = null
    var rawJson: String? = null
    var characters: List<PelraLix>? = null

    override val isPinned: Boolean = true
    override val title: String? = null
    override val isEnabled: Boolean = false
    override val subtitle: String?
        get() = botId
    override val type: Int = 1
    override val items: List<PelraLix>?
        get() = this.characters
    override val category = "head_image_group"
    override val description: String?
        get() = this.lastMessage
    override val link: String? = null
    override val iconUrl: String? = null
    override val chatId: String?
        get() = this.groupId
    override val isVisible = false
    override val label: String? = null
    override val tag: String?
        get() = this.groupName
    override val extra: String?
        get() = this.topicInfo?.topicName
    override val order: Int?
        get() = this.chatType
    override val trace: String?
        get() = this.from
    override val status: ChatMeta? = null
    override val backgroundUrl: String?
        get() = "https://cdn.example/bgimg/background.jpg?x-bce-process=image/format,f_webp"

    override fun updateBotId(id: String) {
        this.botId = id
    }

    companion object {
        fun parseGroupInfo(jsonText: String?): GroupInfo? {
            // Returns null only for null text or text that isn't a JSON object. Otherwise a
            // GroupInfo is always returned.
            if (jsonText == null) return null
            val json = kotlin.runCatching { JSONObject(jsonText) }.getOrNull() ?: return null
            val info = GroupInfo()
            // A failure part-way leaves the fields read so far in place
            kotlin.runCatching {
                info.rawJson = jsonText
                info.groupId = json.optString("groupId")
                info.groupName = json.optString("groupName")
                info.botId = json.optString("botId")
                info.avatarUrl = json.optString("avatarUrl")
                info.bgm = json.optString("bgm")
                info.rawBackgroundUrl = json.optString("backgroundUrl")
                info.lastMessage = json.optString("lastMessage")
                // chatType falls back to 1 when the key is absent or not numeric, matching the
                // field's initial value.
                info.chatType = json.optInt("chatType", 1)
                info.source = json.optString("source")
                info.from = json.optString("from")
                // Only the integer 1 counts as author. A missing key reads as 0, which gives
                // false.
                info.author = (json.optInt("isAuthor") == 1)
                json.optJSONObject("topicInfo")?.run {
                    info.topicInfo = TopicInfo().also {
                        // A topicInfo with no id gets topicId 0, not null.
                        it.topicId = optInt("id")
                        it.topicName = optString("name")
                    }
                }
                val characters = mutableListOf<PelraLix>()
                json.optJSONArray("charactersInfo")?.also { array ->
                    for (index in 0 until array.length()) {
                        val item = array.getString(index)
                        // Entries that PelraLix.parse returns null for are skipped. The rest
                        // keep their array order.
                        PelraLix.parse(item)?.run {
                            characters.add(this)
                        }
                    }
                }
                // Assigned only after the whole array is read, so an exception inside the loop
                // leaves characters null.
                info.characters = characters
            }
            return info
        }
    }
}
