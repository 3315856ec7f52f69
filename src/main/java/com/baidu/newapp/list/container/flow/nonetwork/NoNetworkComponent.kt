/*
 * Shows or hides a no-network view from a shared state and turns the view's retry callback into
 * intents. The state flow feeds both stateSource and onBind, which mirrors each value onto
 * view.visibility. Retry taps come through createRetryFlow as ReloadIntent, and reduce maps them
 * to a state with status 2.
 */
package com.baidu.newapp.list.container.flow.nonetwork

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.component.AbsFlowComponent
import retry.NoNetworkState
import retry.Retryable
import retry.RetryIntent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import component.ComponentContext

/**
 * 无网络状态的 MVI Component。
 *
 * 职责：
 * - 维护 [NoNetworkState]
 * - 处理 [RetryIntent]：点击重试按钮后更新状态
 * - 根据 [NoNetworkState.status] 控制 View.visibility
 */
abstract class NoNetworkComponent(
    componentContext: ComponentContext
) : AbsFlowComponent<RetryIntent, NoNetworkState>(
    componentContext
) {
    /**
     * A StateFlow replays its latest value to new collectors, so onBind applies the current status
     * at once. It skips values equal to the previous one.
     */
    val state = MutableStateFlow(
        NoNetworkState()
    )

    override fun stateSource() = state

    override fun onBind() {
        val stateFlow = state
        val upstream = flow {
            stateFlow.collect { emit(it) }
        }

        // Collection lives in lifecycleScope and stops with it. Each onBind call starts another
        // collector.
        upstream
            .onEach { current ->
                // 仅状态 1 时显示
                view.visibility = if (current.status == 1) View.VISIBLE else View.GONE
            }
            .launchIn(lifecycleScope)
    }

    override fun intents(): Flow<RetryIntent> {
        return merge(
            createRetryFlow()
        )
    }

    /**
     * The new state is derived from state.value; for example, status 1 becomes status 2, which
     * hides the view once published.
     */
    override fun reduce(intent: RetryIntent): NoNetworkState {
        return when (intent) {
            // 重试后切换为状态 2
            is RetryIntent.ReloadIntent -> state.value.withStatus(2)
        }
    }

    //region 数据流构造
    /**
     * 数据流构造：View 回调 -> Flow<RetryIntent>
     */
    fun createRetryFlow(): Flow<RetryIntent> {
        // If view is not Retryable, no callback is installed and this flow never emits.
        return callbackFlow {
            (view as? Retryable)?.onRetry = {
                trySend(RetryIntent.ReloadIntent)
            }
            // The flow stays open until its collector cancels. Then the handler is cleared so the
            // view stops calling into a closed channel.
            awaitClose {
                (view as? Retryable)?.onRetry = null
            }
        }
    }
    //endregion
}
