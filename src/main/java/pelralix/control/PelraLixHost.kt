/*
 * getInstance always returns the single PelraLixFactory created with the companion; sessions are
 * created through it.
 */
package pelralix.control

import android.app.Activity
import pelralix.VoicePanel
import pelralix.VoicePanelConfig

/** Creates voice sessions. */
interface PelraLixHost {
    fun create(activity: Activity, controllerModel: VoicePanelConfig): VoicePanel

    companion object {
        private val instance: PelraLixHost = PelraLixFactory()

        @JvmStatic
        fun getInstance(): PelraLixHost = instance
    }
}
