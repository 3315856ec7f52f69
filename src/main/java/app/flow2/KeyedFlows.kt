/*
 * Builds a KeyedFlowHub from a flow, scope and selector, exposing it only as a ChunkCache.
 */
package app.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

object KeyedFlows {
    fun keyBy(
        flow: Flow<Any?>,
        scope: CoroutineScope,
        selector: (Any?) -> Any?
    ): ChunkCache = KeyedFlowHub(flow, scope, selector)
}
