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
import ve.ComponentContext
import zg.InputModeBridge
import zg.ListUiState
import zg.Retryable

/**
 * 错误状态组件。
 *
 * 状态为 1 时把 view 设为可见，其他状态下都设为不可见。
 *
 * 只响应 [InputModeBridge.TtsEngineHolder]，在 view 触发重试时发出，并把状态置为 2。
 */
abstract class ErrorComponent(componentContext: ComponentContext) :
    AbsFlowComponent<ListUiState, InputModeBridge>(componentContext) {

    var state = MutableStateFlow(ListUiState())

    override fun stateSource() = state

    override fun intentFlow() = merge(retryEvents())

    override fun reduceIntent(intent: InputModeBridge) = when (intent) {
        // Built from the current value; 2 fills the first positional copy parameter.
        InputModeBridge.TtsEngineHolder -> stateSource().value.copy(2)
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

    /**
     * A view that is not Retryable gets no listener, so the flow never emits; awaitClose clears
     * the listener on cancel.
     */
    fun retryEvents() = callbackFlow {
        (view as? Retryable)?.setOnRetry { trySend(InputModeBridge.TtsEngineHolder) }
        awaitClose {
            (view as? Retryable)?.setOnRetry(null)
        }
    }
}
