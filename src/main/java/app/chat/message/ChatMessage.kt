/*
 * Holds one chat message: its text, type, creation time and an optional file path and string
 * extras. Both constructors stamp the current time, which also serves as the id, so two messages
 * made in the same millisecond share an id.
 */
package app.chat.message

import com.baidu.xiaoyan.input.MessageType

class ChatMessage {
    var text: String = ""
    var type = MessageType.TYPE_TEXT
    var timestamp: Long = 0
        private set

    /** The group chat presenter's name for [timestamp], which tells one message from another. */
    val id: Long get() = timestamp
    var path: String? = null
        private set
    var extras: HashMap<String, String>? = null
        private set

    // text message
    constructor(text: String) {
        this.text = text
        timestamp = System.currentTimeMillis()
    }

    /**
     * Any type not matched below keeps the default label "text".
     */
    fun getTypeName(): String {
        var name = "text"
        when (type) {
            MessageType.TYPE_IMG -> name = "image"
            MessageType.TYPE_AUDIO -> name = "voice"
            MessageType.TYPE_TEXT -> name = "text"
        }
        return name
    }

    fun putExtra(key: String, value: String) {
        // The extras map is created on the first put, so it stays null for a message without
        // extras.
        if (null == extras) {
            extras = HashMap()
        }
        extras?.put(key, value)
    }

    // message with a file path
    constructor(text: String, path: String) {
        this.text = text
        timestamp = System.currentTimeMillis()
        this.path = path
    }

}
