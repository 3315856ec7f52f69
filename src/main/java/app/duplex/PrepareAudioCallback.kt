/*
 * Relays audio chunks of a single-shot task to the panel's current callback, tagged with that
 * task.
 */
package app.duplex

import app.tts.PlayTask
import ttscallback.AudioDataListener

class PrepareAudioCallback(
    private val panel: PanelTtsService,
    private val task: PlayTask,
) : AudioDataListener {
    override fun onAudioData(data: ByteArray, isEnd: Boolean) = panel.callback?.onAudioData(task, data, isEnd) ?: Unit
}
