package com.baidu.newapp.list.container.flow.loading

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.component.AbsFlowComponent
import flowcomponent.ComponentContext
import flowcomponent.ComponentIntent
import flowcomponent.ComponentState
import flowstate.MutableState
import flowstate.StateFlowFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import loading.AudioChunkTask
import loading.ChatBridge
import loading.ChatConfig

/**
 * loading场景组件基类
 */
abstract class LoadingComponent(componentContext: ComponentContext) : AbsFlowComponent(componentContext) {
    override val state: MutableState<AudioChunkTask> = StateFlowFactory.create(AudioChunkTask())

    override fun observeState() {
        val stateFlow = state
        val forwardedState: Flow<Any?> = flow {
            stateFlow.collect(StateForwardCollector(this))
        }
        // 每个状态先同步到View，再继续向下游发送
        flow<Any?> {
            // Collection is tied to lifecycleScope and stops when that scope is cancelled.
            forwardedState.collect(LoadingViewCollector(this, this@LoadingComponent))
        }.launchIn(lifecycleScope)
    }

    /**
     * 将收到的每个状态原样转发给下游
     */
    class StateForwardCollector(private val canCollector: FlowCollector<Any?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            canCollector.emit(value)
        }
    }

    /**
     * 按状态显示或隐藏loading View，然后转发给下游
     */
    class LoadingViewCollector(private val componentCollector: FlowCollector<Any?>, private val loadingComponent: LoadingComponent) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Only AudioChunkTask values are expected; any other value fails this cast.
            val loadingState = value as AudioChunkTask
            // A ChatBridge view is driven through show() and hide() instead of its visibility
            // flag.
            if (loadingComponent.view !is ChatBridge) {
                loadingComponent.view.visibility = if (loadingState.visible) View.VISIBLE else View.GONE
            } else if (loadingState.visible) {
                (loadingComponent.view as ChatBridge).show()
            } else {
                (loadingComponent.view as ChatBridge).hide()
            }
            // Downstream sees the state only after the view reflects it.
            componentCollector.emit(value)
        }
    }

    override val flow: Flow<Any> get() = merge()
    /**
     * Returns null for every intent, so no new state is produced.
     */
    fun handleLoadingIntent(intent: ChatConfig): AudioChunkTask? = null
    /**
     * Intents that are not ChatConfig fail this cast.
     */
    override fun handleIntent(intent: ComponentIntent): ComponentState? = handleLoadingIntent(intent as ChatConfig)
}
