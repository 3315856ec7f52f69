/*
 * Re-emits every value of the wrapped flow into the given collector, called as a function object.
 */
package app.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectLambda(private val flow: Flow<Any?>) {
    suspend operator fun invoke(downstream: FlowCollector<Any?>) {
        flow.collect { value -> downstream.emit(value) }
    }
}
