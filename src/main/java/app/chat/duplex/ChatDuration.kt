/*
 * Holds timing, offset and TTS details for one chat turn keyed by sn; endTime and duration stay -1
 * until they are set.
 */
package app.chat.duplex

import com.baidu.xiaoyan.chat.landing.panel.service.data.CharacterType

class ChatDuration(
    var sn: String,
    var startTime: Long,
    var endTime: Long = -1,
    var duration: Long = -1,
    var ttsType: String = "",
    var characterType: String = CharacterType.VIS.type,
    var offset: Long = 0,
    var length: Long = 0,
    var total: Long = 0
) {
    override fun toString(): String {
        return "ChatDuration($sn, $duration, $ttsType)"
    }
}
