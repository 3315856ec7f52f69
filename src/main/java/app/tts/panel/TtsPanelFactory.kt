/*
 * Lazy initializer for the controller's duplex panel: a DuplexAsrService bound to the controller
 * when duplex is enabled, otherwise a plain DuplexService.
 */
package app.tts.panel

import app.duplex.DuplexAsrService
import app.duplex.DuplexService

internal class TtsPanelFactory(private val controller: SpeechPanelController2) : () -> DuplexService {
    override fun invoke(): DuplexService {
        return if (DuplexConfig.isDuplexEnabled()) {
            DuplexAsrService(controller)
        } else {
            DuplexService()
        }
    }
}
