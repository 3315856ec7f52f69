package pelralix.control

import android.app.Activity
import pelralix.api.PelraLixConfig
import pelralix.control.PelraLixHost
import pelralix.api.VoicePanel

class PelraLixFactory : PelraLixHost {
    /**
     * Builds a new core on every call; nothing is cached.
     */
    override fun create(activity: Activity, controllerModel: PelraLixConfig): VoicePanel {
        return PelraLixCore(activity, controllerModel)
    }
}
