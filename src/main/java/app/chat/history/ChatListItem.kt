/*
 * Holds one chat-list entry: bot and character ids, flags, timestamps, display text and a private
 * ChatHistory with its messages. fromJson reads each field from a JSONObject, treating an integer
 * 1 as true for flags, then passes the same object to ChatHistory.parseJson. toJson works the
 * other way: it starts from the ChatHistory's JSON and applies CharacterJsonWriter to it with this
 * item. isValid decides whether an entry counts by checking its name and collected flag.
 */
package app.chat.history

import chat.ChatHistory
import model.ConfigModel
import org.json.JSONObject

class ChatListItem : ConfigModel {

    /**
     * 机器人id
     */
    // botId
    var botId: Long = 0L

    /**
     * 角色id
     */
    // characterId
    var characterId: Long = 0L

    // isOffice
    var isOffice: Boolean = false

    /**
     * 是否置顶
     * 默认不置顶
     */
    // top
    var isTop: Boolean = false

    /**
     * 未读消息的数量
     */
    // unreadMsgNum
    var unreadMsgNum = 0

    /**
     * 是否收藏
     * 默认没有收藏
     */
    // isCollected
    var isCollected: Boolean = false

    /**
     * 创建时间
     */
    // createTime
    var createTime: Long = 0

    /**
     * 更新时间
     */
    // updateTime
    var updateTime: Long = 0

    /**
     * 修改时间
     */
    // modifyTime
    var modifyTime: Long = 0

    /**
     * 是否聊过天
     */
    // isTalked
    var isTalked: Boolean = false

    /**
     * 角色的头像
     */
    var avatarUrl: String = ""
    var characterName: String = ""
    var lastMessage: String = ""

    var scheme: String = ""

    /**
     * 对应的聊天信息列表
     */
    private var detail: ChatHistory = ChatHistory()


    /**
     * Exposes the messages parsed into the private ChatHistory.
     */
    fun getItems(): List<*> {
        return detail.getChatHistory()
    }

    override fun toJson(): JSONObject {
        // also runs CharacterJsonWriter on the history's JSONObject and returns that same object.
        return detail.toJson().also(CharacterJsonWriter(this))
    }

    override fun isValid(): Boolean {
        // A blank name such as "  " still passes when the entry is collected.
        return characterName.isBlank().not() || isCollected
    }

    override fun fromJson(obj: JSONObject): ConfigModel {
        // Keys come from property references, so renaming a property changes the JSON key it
        // reads.
        this.botId = obj.optLong(::botId.name)
        this.characterId = obj.optLong(::characterId.name)
        this.characterName = obj.optString(::characterName.name)
        this.scheme = obj.optString(::scheme.name)
        // Read with the literal key "top", because ::isTop.name would give "isTop".
        val top = obj.optInt("top")
        this.isTop = top == 1
        // A missing key gives 0 from optInt, and any value but 1 gives false.
        val office = obj.optInt(::isOffice.name)
        this.isOffice = office == 1
        this.avatarUrl = obj.optString(::avatarUrl.name)
        this.lastMessage = obj.optString(::lastMessage.name)
        val collected = obj.optInt(::isCollected.name)
        this.isCollected = collected == 1
        this.createTime = obj.optLong(::createTime.name)
        this.updateTime = obj.optLong(::updateTime.name)
        this.modifyTime = obj.optLong(::modifyTime.name)
        this.unreadMsgNum = obj.optInt(::unreadMsgNum.name)
        val talked = obj.optInt(::isTalked.name)
        this.isTalked = talked == 1
        // The history parses the same object as the fields above, so both come from one JSON.
        detail.parseJson(obj)

        return this
    }
}
