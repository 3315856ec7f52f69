/*
 * Supplies share resources: strings come from ConfigStore by module and key, the size limit is a
 * fixed 1024, and reload actions are registered on the default event bus for ShareEvent.
 */
package app.share.voicechat

import com.baidu.searchbox.bdeventbus.BdEventBus
import config.ConfigStore
import config.ShareEvent
import app.overlay.ShareResourceApi

class ShareResourceProvider : ShareResourceApi {
    companion object {
        @JvmStatic
        fun dispatchEvent(action: () -> Unit, event: ShareEvent) {
            runOnEvent(action, event)
        }

        @JvmStatic
        fun runOnEvent(action: () -> Unit, event: ShareEvent) {
            action.invoke()
        }
    }

    override fun getMaxSize(): Long = 1024L

    override fun getResourceString(moduleName: String, key: String?): String? =
        ConfigStore.getConfig(moduleName, key)

    /**
     * Each call wraps the action in a new ChatSettings subscriber and registers it under this
     * provider for ShareEvent.
     */
    override fun registerReloadAction(action: () -> Unit) {
        val subObj = ChatSettings(action)
        BdEventBus.getDefault().register(
            this,
            ShareEvent::class.java,
            1,
            subObj
        )
    }

    /**
     * A missing "visPublicResPackage" value under "robot" yields an empty string rather than null.
     */
    override fun getPublicResPackage(): String = getResourceString("robot", "visPublicResPackage") ?: ""
}
