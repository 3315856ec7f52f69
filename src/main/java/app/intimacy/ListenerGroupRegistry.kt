/*
 * Groups ChatBridge listeners by tag and calls onShown on every member once all of them are marked
 * ready. A tag must be registered through addListener first, because setListenerReady ignores
 * unknown tags and listeners. Ready flags are never cleared, so another ready call on a complete
 * group notifies all members again.
 */
package app.intimacy

import intimacy.ChatBridge
import java.util.HashMap

object ListenerGroupRegistry {
    private val groupListeners = HashMap<String, HashMap<ChatBridge, Boolean>>()

    fun isGroupComplete(groupTag: String): Boolean {

        val listenersMap = groupListeners[groupTag] ?: return false
        return listenersMap.values.all { it }
    }


    fun setListenerReady(groupTag: String, listener: ChatBridge) {
        val listenersMap = groupListeners[groupTag] ?: return
        if (!listenersMap.containsKey(listener)) return

        listenersMap[listener] = true


        if (isGroupComplete(groupTag)) {

            listenersMap.keys.forEach { it.onShown() }
        }
    }


    fun addListener(groupTag: String, listener: ChatBridge) {
        if (groupListeners[groupTag] == null) {
            groupListeners[groupTag] = HashMap()
        }
        // Adding a listener that is already in the group resets it to not ready.
        groupListeners[groupTag]?.put(listener, false)
    }


    fun removeListener(groupTag: String, listener: ChatBridge) {
        val listenersMap = groupListeners[groupTag] ?: return
        if (listenersMap.containsKey(listener)) {
            listenersMap.remove(listener)
        }

    }



}
