package calveno

import android.app.Activity
import asr.AsrPlayer
import pelralix.PlayerFactory
import pelralix.VoicePanel
import pelralix.VoicePanelConfig.VoicePanelBuilder
import pelralix.control.PelraLixHost

/**
 * Every create call builds a fresh CalveNoController; nothing is cached.
 */
class DefaultPlayerFactory : PlayerFactory {
    override fun create(licenseKey: String, licenseFile: String): AsrPlayer =
        CalveNoController(licenseKey, licenseFile)

    /** The voice session (its view is the player's content view). */
    override fun createView(context: Activity, builder: VoicePanelBuilder): VoicePanel =
        PelraLixHost.getInstance().create(context, builder.build())
}
