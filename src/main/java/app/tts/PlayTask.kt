/*
 * The constructor fields describe the piece as it arrives. utteranceId, callback, sourceId, params
 * and segmentEnd start empty and are filled in later by whoever speaks the piece. id, requestId
 * and key are computed aliases, read fresh on every access.
 */
package app.tts

import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import com.baidu.searchbox.components.digitalhuman.service.tts.TtsTaskType
import ttsservice.TtsCallback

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

    /**
     * How the speech presenter speaks the piece: the utterance it joins (empty: none yet), the
     * callback told of its playback, and the voice (the figure's source and its parameters).
     */
    var utteranceId: String = ""
    var callback: TtsCallback? = null
    var sourceId: String = ""
    var params: BaseVoiceParams? = null

    /**
     * Follows utteranceId, so it is empty until an utterance is set.
     */
    val key: String get() = utteranceId

    /** Whether the piece closes a segment of the answer (a duplex answer comes in segments). */
    var segmentEnd: Boolean = false

    fun isSegmentEnd(): Boolean = segmentEnd

    /**
     * Prints only the audio's size, never the bytes; missing audio prints as null.
     */
    override fun toString(): String = "PlayTask(action=$action, sn=$sn, text=$text, type=$taskType, bytes=${audioData?.size})"
}
