/*
 * Lazy initializer for the controller's fallback panel, choosing DuplexLLMService when duplex is
 * enabled, else DuplexBaseService.
 */
package app.tts.panel

import app.duplex.DuplexBaseService
import app.duplex.DuplexLLMService

internal object FallbackPanelFactory : () -> DuplexBaseService {
    override fun invoke(): DuplexBaseService {
        return if (DuplexConfig.isDuplexEnabled()) {
            DuplexLLMService()
        } else {
            DuplexBaseService()
        }
    }
}
