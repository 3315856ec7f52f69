/*
 * Passes each audio chunk and last flag of one task to the service callback.
 */
package app.duplex

import playback.PlayTask

class AudioChunkLambda(
    private val service: PanelTtsService,
    private val task: PlayTask
) : (ByteArray, Boolean) -> Unit {
    override fun invoke(data: ByteArray, isLast: Boolean) {
        service.callback?.onAudioData(task, data, isLast)
    }
}
