/*
 * Fans one source flow out to per-key shared flows. A coroutine in the given scope collects the
 * source once and emits each value to every registered key's flow. flowFor adds keys and removeKey
 * drops them. Collecting the hub itself bypasses the fan-out and reads the source directly.
 */
package app.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class KeyedFlowHub(
    private val source: Flow<Any?>,
    lifeScope: CoroutineScope,
    private val selector: (Any?) -> Any?,
) : ChunkCache, Flow<Any?> {

    private val channels = mutableMapOf<Any?, MutableSharedFlow<Any?>>()
    private val sharedSource = DelegatingFlow(source)

    init {
        // Each value goes to every registered key's flow, in the order given by the selector
        sharedSource.onEach { value ->
            channels.keys.sortedWith(SelectorComparator(selector)).forEach { k ->
                channels[k]?.emit(value)
            }
        }.launchIn(lifeScope)
    }

    /**
     * An existing flow for the key is replaced, so its earlier subscribers receive no further
     * values.
     */
    override fun flowFor(key: Any): Flow<Any?> {
        if (channels.containsKey(key)) {
            channels.remove(key)
        }
        // With no replay or buffer, emit waits for all current subscribers and drops the value
        // when there are none.
        val channel = MutableSharedFlow<Any?>()
        channels[key] = channel
        return channel
    }

    override fun removeKey(key: Any) {
        channels.remove(key)
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(collector)
    }
}
