/*
 * The voice session starts and stops recordings, feeds in audio, forwards DigitalHumanStatus
 * changes and releases the service; results come back through the listener set here.
 */
package app.asr

import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import voice.AsyncCallback

/** A speech input service as the voice session drives it. */
interface AsrController {
    fun startRecord()

    fun stopRecord(cancel: Boolean)

    fun release(asyncCallback: AsyncCallback)

    fun setInputListener(listener: AsrInputListener?)

    fun onAudioData(data: ByteArray)

    fun onPelraLixStatusChanged(oldStatus: DigitalHumanStatus, newStatus: DigitalHumanStatus)
}
