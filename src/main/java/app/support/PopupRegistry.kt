/*
 * Tracks registered popup objects in a set, logging every register and unregister call before
 * changing it.
 */
package app.support

import app.duplex.log.LogFacade

object PopupRegistry {

    private val popups = mutableSetOf<Any>()

    fun registerPopup(popup: Any) {
        LogFacade.getLogger().d("ShakeManager","当前有互斥弹窗注册：${popup}")
        // Equal popups are stored once.
        if (!popups.contains(popup)) {
            popups.add(popup)
        }
    }

    fun unregisterPopup(popup: Any) {
        LogFacade.getLogger().d("ShakeManager","当前有互斥弹窗反注册：${popup}")
        if (popups.contains(popup)) {
            popups.remove(popup)
        }
    }
}
