/*
 * Relays engine audio chunks to the panel's current callback, tagged with the task this listener
 * was built for.
 */
package app.duplex

import app.tts.PlayTask
import ttscallback.AudioDataListener

class AudioDataCallback(
    private val panel: PanelTtsService,
    private val task: PlayTask,
) : AudioDataListener {
    override fun onAudioData(data: ByteArray, isEnd: Boolean) = panel.callback?.onAudioData(task, data, isEnd) ?: Unit
}
