package app.category

import kotlinx.coroutines.flow.Flow

/**
 * A uni-directional pipeline: [producer] emits messages,
 * [turn] maps each message; null results are dropped.
 */
class FlowChain(
    /** Flow that produces the messages. */
    val producer: Flow<Any?>,
    /** Message handler — maps each message; a null result is not forwarded. */
    val turn: (message: Any?) -> Any?,
)
