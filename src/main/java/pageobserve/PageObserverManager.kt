/*
 * An insertion-ordered map guarded by the object's lock; an existing key has its observer
 * replaced, and removing an unknown key does nothing.
 */
package pageobserve

/**
 * The pages in sight that ask to be told of page events: one observer per key,
 * registered while the page is shown.
 */
object PageObserverManager {
    private val observers = LinkedHashMap<Any, () -> Unit>()

    @Synchronized
    fun register(key: Any, observer: () -> Unit) {
        observers[key] = observer
    }

    @Synchronized
    fun unregister(key: Any) {
        observers.remove(key)
    }

}
