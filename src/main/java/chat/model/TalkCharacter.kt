/*
 * Serializable holder for a talk character's visibility, count, update time and display text.
 */
package chat.model

import java.io.Serializable

class TalkCharacter : Serializable {
    var hidden = false
    var count: Int = 0
    var updateTime: Long = 0
    var name: String = ""
    var avatarUrl: String = ""
    var description: String = ""
}
