/*
 * Registry of keyed callbacks that take a MainActivity, shared by the whole process. Adding a
 * callback under a key already in use replaces the old one, and clearListeners empties both maps.
 */
package app.home.actions

import com.baidu.xiaoyan.home.MainActivity
import java.util.concurrent.ConcurrentHashMap

object ListenerRegistry {
    private val listeners = ConcurrentHashMap<String, (MainActivity) -> Unit>()
    /**
     * Concurrent maps let callers register and iterate from different threads without
     * ConcurrentModificationException.
     */
    private val pendingListeners = ConcurrentHashMap<String, (MainActivity) -> Unit>()

    fun clearListeners() {
        listeners.clear()
        pendingListeners.clear()
    }

    fun notifyListeners(activity: MainActivity) {
        // Runs each callback in the order the map yields them.
        listeners.forEach { key, listener ->
            listener.invoke(activity)
        }
    }

    fun notifyPendingListeners(activity: MainActivity) {
        pendingListeners.forEach { key, listener ->
            listener.invoke(activity)
        }
    }

    fun addListener(key: String, listener: (MainActivity) -> Unit) {
        listeners[key] = listener
    }

    fun removeListener(key: String) {
        listeners.remove(key)
    }
}
