package app.tts

import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import com.baidu.searchbox.components.digitalhuman.service.tts.TtsTaskType

/**
 * One piece of speech to play: the answer it belongs to ([sn]), its text, where it stands in the
 * answer ([action]), its audio, the kind of voice and the raw stream event it came with ([extra]).
 */
class PlayTask(
    val action: PlayAction,
    val sn: String,
    val text: String,
    val audioData: ByteArray?,
    val taskType: TtsTaskType,
    val extra: String = ""
) {
    /** The answer the piece belongs to, under the names the voice panel reads it by. */
    val id: String get() = sn

    val requestId: String get() = sn

    override fun toString(): String = "PlayTask(action=$action, sn=$sn, text=$text, type=$taskType, bytes=${audioData?.size})"
}
