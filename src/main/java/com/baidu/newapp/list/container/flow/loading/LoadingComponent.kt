/*
 * Base for loading-scene components that keeps an AudioChunkTask in a state flow and, once bound,
 * mirrors each value onto the view. onBind wraps the state in a forwarding flow. A second flow
 * then passes each value through LoadingViewCollector, which updates the view before emitting, and
 * runs it on lifecycleScope. No intents are produced, and reduce always yields null.
 */
package com.baidu.newapp.list.container.flow.loading

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.component.AbsFlowComponent
import component.ComponentContext
import component.ComponentIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import loading.AudioChunkTask
import loading.LoadingView
import loading.ChatConfig

/**
 * loading场景组件基类
 */
abstract class LoadingComponent(componentContext: ComponentContext) : AbsFlowComponent<ComponentIntent, AudioChunkTask>(componentContext) {
    /**
     * A StateFlow replays its current value, so this default sets the view as soon as onBind
     * starts collecting.
     */
    val state: MutableStateFlow<AudioChunkTask> = MutableStateFlow(AudioChunkTask())

    override fun stateSource() = state

    override fun onBind() {
        val stateFlow = state
        val forwardedState: Flow<Any?> = flow {
            // Collecting a StateFlow never completes, so this runs until lifecycleScope is
            // cancelled.
            stateFlow.collect(StateForwardCollector(this))
        }
        // 每个状态先同步到View，再继续向下游发送
        flow<Any?> {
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
            // Only the state flow feeds this collector, so every value here is an AudioChunkTask.
            val loadingState = value as AudioChunkTask
            // A LoadingView is driven through show() and hide() instead of its visibility
            // flag.
            if (loadingComponent.view !is LoadingView) {
                loadingComponent.view.visibility = if (loadingState.visible) View.VISIBLE else View.GONE
            } else if (loadingState.visible) {
                (loadingComponent.view as LoadingView).show()
            } else {
                (loadingComponent.view as LoadingView).hide()
            }
            componentCollector.emit(value)
        }
    }

    override fun intents(): Flow<ComponentIntent> = merge()
    fun handleLoadingIntent(intent: ChatConfig): AudioChunkTask? = null
    /**
     * The cast throws ClassCastException for any intent that is not a ChatConfig.
     */
    override fun reduce(intent: ComponentIntent): AudioChunkTask? = handleLoadingIntent(intent as ChatConfig)
}
