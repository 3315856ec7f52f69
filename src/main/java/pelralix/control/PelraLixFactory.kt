/*
 * Creates each voice panel as a new PelraLixCore for the given activity and config.
 */
package pelralix.control

import android.app.Activity
import pelralix.VoicePanel
import pelralix.VoicePanelConfig

class PelraLixFactory : PelraLixHost {
    override fun create(activity: Activity, controllerModel: VoicePanelConfig): VoicePanel {
        return PelraLixCore(activity, controllerModel)
    }
}
