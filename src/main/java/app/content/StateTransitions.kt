/*
 * Checks and records moves between holder states. transitionTo reads the current state from the
 * holder's TransitionRecord and asks canTransition whether the fixed table allows the move. Only
 * then does it store a new record with the new state, the previous state and the list. Both
 * functions first consult the shared `$ic` field and return its answer when it gives one.
 */
package app.content

import com.baidu.titan.sdk.runtime.Interceptable
import app.content.BaseHolder.ClearedState
import app.content.BaseHolder.InitialState
import app.content.BaseHolder.IntermediateState
import app.content.BaseHolder.ReadyState
import app.content.BaseHolder.RefreshClearedState
import app.content.BaseHolder.RefreshEndedState
import app.content.BaseHolder.RefreshOptions
import app.content.BaseHolder.RefreshSettledState
import app.content.BaseHolder.RefreshStoppedState
import app.content.BaseHolder.RefreshedState
import app.content.BaseHolder.StartingState
import app.content.BaseHolder.TransientState
import valueholder.MutableValueHolder

/**
 * When set, both functions below call it first and use any non-null result in place of their own
 * logic.
 */
@JvmField
var `$ic`: Interceptable? = null

/**
 * The list defaults to the stored one, so a caller that omits it carries the current list into the
 * new record.
 */
internal fun MutableValueHolder<TransitionRecord?>.transitionTo(
    newState: BaseHolder,
    list: List<Any>? = this.value?.list,
): Boolean {
    // A non-null result is returned as is, and the holder is left unchanged.
    val result = `$ic`?.invokeLLL(65536, null, this, newState, list)
    if (result != null) return result.booleanValue
    // Without a recorded state the holder counts as being in its initial state.
    val oldState = this.value?.currentState ?: InitialState
    val transitioned: Boolean
    if (oldState.canTransition(newState)) {
        // Entering these states drops the carried list.
        val listData = if (newState == ClearedState || newState == RefreshClearedState) null else list
        value = TransitionRecord(
            currentState = newState,
            oldState = oldState,
            list = listData,
        )
        transitioned = true
    } else {
        // A refused move leaves the stored record, and so its list, untouched.
        transitioned = false
    }
    return transitioned
}

internal fun BaseHolder.canTransition(to: BaseHolder): Boolean {
    val result = `$ic`?.invokeLL(65538, null, this, to)
    if (result != null) return result.booleanValue
    // For example, from ReadyState the move to TransientState is allowed but the move to
    // RefreshEndedState is not. RefreshEndedState can be reached only from a RefreshOptions state.
    return when (this) {
        InitialState -> to is RefreshOptions || to is ClearedState || to is ReadyState || to is RefreshedState || to is StartingState
        StartingState -> to is RefreshOptions || to is ClearedState
        ReadyState -> to is RefreshOptions || to is IntermediateState || to is ClearedState || to is TransientState
        TransientState -> to is ReadyState || to is RefreshedState
        IntermediateState -> to is ReadyState || to is RefreshedState
        ClearedState -> to is ReadyState || to is RefreshedState
        is RefreshOptions -> to is RefreshEndedState || to is RefreshStoppedState || to is RefreshedState || to is RefreshClearedState || to is RefreshSettledState
        RefreshEndedState -> to is RefreshOptions
        RefreshStoppedState -> to is RefreshOptions
        RefreshedState -> to is RefreshOptions || to is IntermediateState || to is ClearedState || to is TransientState
        RefreshSettledState -> to is RefreshOptions || to is ClearedState
        // After a refresh clear the stored list is null, so the following ReadyState gets a list
        // only if one is passed in.
        RefreshClearedState -> to is ReadyState
    }
}
