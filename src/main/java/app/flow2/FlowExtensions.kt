/*
 * These extensions wrap a flow in curried callables. The turn binders build a StateChain, dispatch
 * it to the component and return its id. The service binder forwards the flow to a ChannelService.
 * launchCollect collects the flow in a new coroutine.
 */
package app.flow2

import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import chat.flow.ChannelService

public fun AbsFlowComponent.turnBinder(producerState: Flow<Any?>): (Any?.() -> Any?) -> Int {
    return TurnRunner(producerState, this)
}

public fun AbsFlowComponent.tagTurnBinder(
    producerState: Flow<Any?>
): (Any?.() -> Any?) -> (String) -> Int {
    return TurnBinder(producerState, this)
}

public fun <T> Flow<T>.launchCollect(
    scope: CoroutineScope,
    action: suspend (T) -> Unit
): Job {
    return scope.launch {
        // Collection runs until the flow completes or the returned Job is cancelled.
        collect(ActionCollector(action))
    }
}

public fun <T> Flow<Any?>.select(
    lifeScope: CoroutineScope,
    selector: Any?.() -> T?
): ChunkCache {
    return KeyedFlows.keyBy(this, lifeScope, selector)
}

public fun Flow<Any?>.serviceBinder(
    flowService: ChannelService
): ((Any?) -> Any?) -> Unit {
    return ServiceBinder(flowService, this)
}

/**
 * Lets a tag be passed by name, as in tagTurnBinder(flow)(turn).applyTag(tag).
 */
public fun ((String) -> Int).applyTag(tag: String): Int {
    return invoke(tag)
}
