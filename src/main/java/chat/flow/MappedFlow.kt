package chat.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow combinator that applies a transform to each emitted element.
 *
 * Elements mapped to null are silently discarded (filterMap).
 */
class MappedFlow<T : Any, R : Any>(
    private val upstream: Flow<T>,
    private val transform: (T) -> R?
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        upstream.collect { value ->
            val mapped = transform(value)
            // Null results are dropped instead of emitted, so downstream collectors only ever see
            // non-null values.
            if (mapped != null) {
                collector.emit(mapped)
            }
        }
    }
}
