/*
 * Stand-in for the host framework's event bus (com.baidu.searchbox.bdeventbus): a small working bus.
 * Subscribers register an Action per event class; post() delivers the event to every Action whose class
 * matches. Thread mode 1 delivers on the main thread, any other mode on the posting thread.
 */
package com.baidu.searchbox.bdeventbus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class BdEventBus {

    private class Subscription(
        val subscriber: Any,
        val eventType: Class<*>,
        val threadMode: Int,
        val action: Action<Any?>,
    )

    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun <T> register(subscriber: Any, eventType: Class<T>, action: Action<in T>) =
        register(subscriber, eventType, 0, action)

    @Suppress("UNCHECKED_CAST")
    fun <T> register(subscriber: Any, eventType: Class<T>, threadMode: Int, action: Action<in T>) {
        subscriptions.add(Subscription(subscriber, eventType, threadMode, action as Action<Any?>))
    }

    fun unregister(subscriber: Any) {
        subscriptions.removeAll { it.subscriber === subscriber }
    }

    fun post(event: Any) {
        for (subscription in subscriptions) {
            if (!subscription.eventType.isInstance(event)) continue
            if (subscription.threadMode == 1 && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post { subscription.action.call(event) }
            } else {
                subscription.action.call(event)
            }
        }
    }

    companion object {
        private val instance = BdEventBus()

        /** Kotlin callers read it as BdEventBus.default as well as getDefault(). */
        @get:JvmName("defaultInstance")
        val default: BdEventBus
            get() = instance

        @JvmStatic
        fun getDefault(): BdEventBus = instance
    }
}
