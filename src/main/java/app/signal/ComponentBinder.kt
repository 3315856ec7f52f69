/*
 * bind ties an action to a scope and a component; emit suspends, so it must be called from a
 * coroutine.
 */
package app.signal

import component.AuthErrorRunnable
import kotlinx.coroutines.CoroutineScope

/**
 * A page signal: components bind an action to it and anyone may emit a value into it.
 */
interface ComponentBinder {
    fun bind(scope: CoroutineScope, component: AuthErrorRunnable, action: (value: Any?) -> Unit)

    suspend fun emit(value: Any?)
}
