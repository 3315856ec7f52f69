package app.chatgroup

import app.chat4.ChatMeta
import app.chat4.PelraLix
import chat.model.ChatInfo
import landing.presenter.actions.LandingInfo
import org.json.JSONObject

/**
 * Adapts a group chat to LandingInfo. Some members are fixed constants, while others are getters
 * over the fields, so they follow later field changes.
 */
class GroupInfo : LandingInfo {
    // JVM names of their own: the LandingInfo getters getGroupId/getAvatarUrl/getSource answer from them.
    @get:JvmName("groupIdOfGroup") @set:JvmName("groupIdOfGroup")
    var groupId: String? = null
    var groupName: String? = null
    var botId: String? = null
    @get:JvmName("avatarUrlOfGroup") @set:JvmName("avatarUrlOfGroup")
    var avatarUrl: String? = null
    var bgm: String? = null
    // Parsed from the JSON but not exposed; backgroundUrl always returns the default image
    var rawBackgroundUrl: String? = null
    var lastMessage: String? = null
    var chatType: Int? = 1
    @get:JvmName("sourceOfGroup") @set:JvmName("sourceOfGroup")
    var source: String? = null
    var from: String? = null
    var author: Boolean? = false
    var topicInfo: TopicInfo? = null
    var rawJson: String? = null
    var characters: List<PelraLix>? = null
    /** The group's extra data as JSON text (e.g. {"data":{"characterId":"5"}}: who speaks first). */
    var ext: String? = null
    /** The group's display settings as JSON text; a refreshed group may bring new ones. */
    var displayConfig: String? = null
    /** Whether the group's info is fetched again when its page comes back. */
    var needRefresh: Boolean = false
    /** Kept across a restored page: the group name update the page had. */
    var groupNameUpdate: String? = null
    /** The group's chat record, which the chat list gives; a group opened from its card has none. */
    var chatInfo: ChatInfo? = null

    // The group chat presenter's names for the members above.
    val bgmUrl: String? get() = bgm
    fun getExtJson(): String? = ext
    fun getUbcSource(): String? = source
    fun getLandingId(): String? = groupId
    fun getCharacterList(): List<PelraLix>? = characters

    override fun isPinned(): Boolean = true
    override fun getTitle(): String? = null
    override fun isEnabled(): Boolean = false
    override fun getSubtitle(): String? = botId
    override fun getType(): Int = 1
    override fun getItems(): List<PelraLix>? = this.characters
    override fun getCategory() = "head_image_group"
    override fun getDescription(): String? = this.lastMessage
    override fun getLink(): String? = null
    override fun getIconUrl(): String? = null
    val chatId: String?
        get() = this.groupId
    override fun isVisible() = false
    override fun getLabel(): String? = null
    override fun getTag(): String? = this.groupName
    override fun getExtra(): String? = this.topicInfo?.topicName
    override fun getOrder(): Int? = this.chatType
    override fun getTrace(): String? = this.from
    override fun getStatus(): ChatMeta? = null
    override fun getBackgroundUrl(): String? =
        "https://cdn.example/bgimg/background.jpg?x-bce-process=image/format,f_webp"

    override fun getGroupId(): String? = groupId

    override fun getAvatarUrl(): String? = avatarUrl

    override fun getSource(): String? = source

    override fun setUrl(id: String) {
        this.botId = id
    }

    companion object {
        /** The group chat's name for [parseGroupInfo]. */
        fun fromJson(jsonText: String?): GroupInfo? = parseGroupInfo(jsonText)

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
                info.ext = json.opt("ext")?.toString()
                info.displayConfig = json.opt("displayConfig")?.toString()
                info.needRefresh = json.optBoolean("needRefresh")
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
