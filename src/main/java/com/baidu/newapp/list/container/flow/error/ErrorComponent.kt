/*
 * Drives an error view from a state flow: onBind shows the view only while status is 1, and retry
 * callbacks from a Retryable view become DefaultState intents, which reduce turns into a copy of
 * the current state with 2 as its first parameter.
 */
package com.baidu.newapp.list.container.flow.error

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import component.ComponentContext
import retry.Retryable
import state.BaseState
import state.DefaultState
import state.ErrorState

/**
 * 错误状态组件。
 *
 * 状态为 1 时把 view 设为可见，其他状态下都设为不可见。
 *
 * 只响应 [DefaultState]，在 view 触发重试时发出，并把状态置为 2。
 */
abstract class ErrorComponent(componentContext: ComponentContext) :
    AbsFlowComponent<BaseState, ErrorState>(componentContext) {

    var state = MutableStateFlow(ErrorState())

    override fun stateSource() = state

    override fun intents() = merge(retryEvents())

    override fun reduce(intent: BaseState) = when (intent) {
        DefaultState -> stateSource().value.copy(2)
    }

    override fun onBind() {
        // 联动自身 view
        stateSource()
            .transform { emit(it) }
            .transform { uiState ->
                view.visibility = if (uiState.status == 1) View.VISIBLE else View.GONE
                emit(uiState)
            }
            .launchIn(lifecycleScope)
    }

    fun retryEvents() = callbackFlow<BaseState> {
        (view as? Retryable)?.onRetry = { trySend(DefaultState) }
        // Clearing the callback on cancellation stops the view from sending into a closed channel.
        awaitClose {
            (view as? Retryable)?.onRetry = null
        }
    }
}
