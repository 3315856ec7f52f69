package com.baidu.xiaoyan.home.discovery.item.welcome

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import component.ComponentState
import event.FlowEvent
import event.FlowIntent
import app.flow.model.FlowItemState
import flowstate.flowES
import flowstate.flowSelfES
import flowstate.isSelected
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import state.MutableState
import state.mutableStateOf

class WelcomeMessageComponent(componentContext: ComponentContext) : FlowItemComponent(componentContext) {

    var state: MutableState<FlowItemState> = mutableStateOf(FlowItemState(FlowEvent()))

    override fun stateHolder(): MutableState<FlowItemState> {
        return state
    }

    override fun intents(): Flow<FlowIntent> {
        // All three sources are collected concurrently, so intents from different sources have no
        // fixed order.
        return merge(messageFlow(), clickFlow(), endBroadcastFlow())
    }

    override fun reduce(
        intent: ComponentIntent
    ): ComponentState {
        // Only FlowIntent values arrive from intents(); any other ComponentIntent would throw
        // ClassCastException here.
        return handleIntent(intent as FlowIntent)
    }

    var welcomeView = WelcomeMessageView(componentContext.context)
    var message = ""
    var pendingCount = 0

    override fun onAttach() {
        super.onAttach()
        val items = itemFlow()
        // Item data stream; the render chain below is built on it and it is also collected on its own
        val itemData = flow {
            items.collect { emit(it) }
        }
        // Drops null items and consecutive duplicates. The five transforms pass each value through
        // unchanged, and the chain runs until lifecycleScope ends.
        itemData
            .filter { it != null }
            .distinctUntilChanged()
            .transform { emit(it) }
            .transform { emit(it) }
            .transform { emit(it) }
            .transform { emit(it) }
            .transform { emit(it) }
            .launchIn(lifecycleScope)
        // itemData is a cold flow, so this second launch collects itemFlow() again, independently
        // of the chain above.
        itemData.launchIn(lifecycleScope)
    }

    var collectJob: Job? = null

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (isSelected) {
            stateHolder().flowSelfES { copy(status = 3) }
        }
    }

    override fun onDetach() {
        super.onDetach()
        stateHolder().flowSelfES { copy(status = 0) }

        if (collectJob?.isActive == true) {
            collectJob?.cancel()
        }
    }

    override fun getView(): View {
        return welcomeView
    }

    /**
     * Apply sets the message with status 2, Reset sets 3 and ClearLoading sets 4. onDetach sets 0.
     */
    fun handleIntent(
        intent: FlowIntent
    ): FlowItemState = when (intent) {
        is FlowIntent.Apply -> stateHolder().value.flowES { copy(message = intent.message, status = 2) }
        is FlowIntent.Reset -> stateHolder().value.flowES { copy(status = 3) }
        is FlowIntent.ClearLoading -> stateHolder().value.flowES { copy(status = 4) }
    }

    fun messageFlow(): Flow<FlowIntent> = callbackFlow {
        // Sends one Apply holding message as read at collection time. Later changes to message are
        // not sent.
        trySend(FlowIntent.Apply(message))
        awaitClose()
    }

    fun clickFlow(): Flow<FlowIntent> = callbackFlow {
        welcomeView.setOnClickListener {
            trySend(FlowIntent.Reset)
        }
        // Clears the click listener when collection stops.
        awaitClose { welcomeView.setOnClickListener(null) }
    }

    fun endBroadcastFlow(): Flow<FlowIntent> = callbackFlow {
        welcomeView.setOnEndBroadcastListener {
            trySend(FlowIntent.ClearLoading)
        }
        awaitClose { welcomeView.setOnEndBroadcastListener {} }
    }
}
