/*
 * Keeps at most one ComponentBinder per runtime class name, so a later binder of the same class
 * replaces the earlier one.
 */
package app.signal

import kotlin.reflect.KClass

class SignalRegistry {
    private val handlers: MutableMap<String, ComponentBinder> = mutableMapOf()

    fun find(clazz: KClass<out Any>): ComponentBinder? {
        return handlers[clazz.java.name]
    }

    /**
     * Returns the registry itself so calls can be chained.
     */
    fun add(signal: ComponentBinder): SignalRegistry {
        put(signal)
        return this
    }

    fun put(signal: ComponentBinder) {
        handlers[signal.javaClass.name] = signal
    }
}
