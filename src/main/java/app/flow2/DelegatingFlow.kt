/*
 * Wraps an upstream flow so that each collection of the wrapper starts a new collection of the
 * upstream and passes values through unchanged.
 */
package app.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DelegatingFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {

    override suspend fun collect(downstream: FlowCollector<Any?>) {
        upstream.collect(
            DownstreamCollector(downstream)
        )
    }

    /**
     * Forwards each emitted value to the wrapped collector, one at a time, suspending until it is
     * handled.
     */
    class DownstreamCollector(
        private val downstream: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            downstream.emit(value)
        }
    }
}
