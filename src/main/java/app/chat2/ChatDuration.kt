/*
 * Mutable timing record keyed by sn; endMs and durationMs stay -1 until assigned.
 */
package app.chat2

class ChatDuration(
    var sn: String,
    var startMs: Long,
    var endMs: Long = -1,
    var durationMs: Long = -1,
    var ttsType: String = "",
) {
    override fun toString(): String {
        return "ChatDuration($sn, $durationMs, $ttsType)"
    }
}
