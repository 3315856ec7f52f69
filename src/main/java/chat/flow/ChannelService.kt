package chat.flow

import app.flow2.launchCollect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Base class for services that publish values into a [MutableSharedFlow]
 * and consume them.
 *
 * Subclasses implement [consume] to react to emitted values.
 */
abstract class ChannelService<T : Any>(
    protected val scope: CoroutineScope,
    capacity: Int = 0
) {
    /**
     * With no replay and the default capacity 0, emit suspends until every subscriber takes the
     * value, and values emitted with no subscribers are lost.
     */
    protected val sharedFlow: MutableSharedFlow<T> = MutableSharedFlow(extraBufferCapacity = capacity)

    init {
        // This runs from the base initializer, before subclass properties are initialized, so
        // consume must not rely on them.
        startConsuming()
    }

    /**
     * Accepts data from a [Flow]; applies [asService] and emits non-null
     * results into the internal shared flow.
     *
     * @param flow the upstream data source
     * @param asService applied to each element; null results are filtered
     */
    fun <In : Any> forward(
        flow: Flow<In>,
        asService: (In) -> T?
    ) {
        launchCollect(MappedFlow(flow, asService), scope) { value ->
            sharedFlow.emit(value)
        }
    }

    fun startConsuming() {
        consume(sharedFlow)
    }

    /**
     * Subclass callback to consume emitted values from the internal shared flow.
     */
    abstract fun consume(sharedFlow: MutableSharedFlow<T>)
}
