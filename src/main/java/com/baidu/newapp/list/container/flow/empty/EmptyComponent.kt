package com.baidu.newapp.list.container.flow.empty

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.baidu.newapp.flow.component.AbsFlowComponent

import component.ComponentContext

import emptystate.ModelCacheManager
import app.preload.RuntimeBridge

import kotlinx.coroutines.flow.MutableStateFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn

abstract class EmptyComponent(
    componentContext: ComponentContext
) : AbsFlowComponent<RuntimeBridge, ModelCacheManager>(componentContext) {

    private val state = MutableStateFlow(ModelCacheManager())

    override fun onBind() {
        val source = stateSource()
        // Toggles the view's visibility with each emitted state before passing it on.
        flow {
            source.collect {
                // GONE rather than INVISIBLE, so the view takes no layout space unless isNet is
                // true.
                view.visibility = if (it.isNet) View.VISIBLE else View.GONE
                emit(it)
            }
        }.launchIn(lifecycleScope)
    }

    override fun intents(): Flow<RuntimeBridge> {
        // A flow that completes without emitting, so this component produces no states of its own.
        return emptyFlow()
    }

    override fun stateSource(): MutableStateFlow<ModelCacheManager> {
        return state
    }

    override fun reduce(intent: RuntimeBridge): ModelCacheManager? {
        // Every intent maps to null, so no intent produces a state here.
        return null
    }
}
