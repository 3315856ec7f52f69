/*
 * Adapts a suspending lambda into a FlowCollector that runs the lambda once for each emitted
 * value.
 */
package app.flow2

import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
