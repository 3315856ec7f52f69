/*
 * Relays streamed bytes for a fixed task to the service callback; dropped when none.
 */
package app.duplex

import playback.PlayTask

class AudioStreamLambda(
    private val service: PanelTtsService,
    private val task: PlayTask
) : (ByteArray, Boolean) -> Unit {
    override fun invoke(data: ByteArray, isLast: Boolean) {
        service.callback?.onAudioData(task, data, isLast)
    }
}
