/*
 * Drives one list item whose state lives in a MutableStateFlow of FlowItemState wrapping a
 * FlowEvent. intents() merges three sources: a start request sent on collection, clicks on the
 * view, and the view's end-broadcast callback. reduce passes each one to handleIntent, which
 * returns a copy of the current state with a new status. onPause and onDeselected write status
 * directly through flowSelfES, and onDeselected also cancels collectJob when it is active.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import component.ComponentState
import app.welcome.state.WelcomeMessageState as FlowEvent
import app.welcome.state.BroadcastState as FlowIntent
import app.welcome.state.IdleState
import app.welcome.state.StartBroadcast
import app.welcome.state.StopState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.flow.model.flowSelfES
import app.flow.model.isSelected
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
import kotlinx.coroutines.flow.MutableStateFlow

class WelcomeMessageComponent(componentContext: ComponentContext) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * stateHolder and stateSource both return this same instance, so writes through either are
     * seen by the base class.
     */
    var welcomeState: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(FlowEvent()))

    fun stateHolder(): MutableStateFlow<FlowItemState> {
        return welcomeState
    }

    override fun stateSource(): MutableStateFlow<FlowItemState> = welcomeState

    override fun intents(): Flow<ComponentIntent> {
        // merge runs the three sources concurrently and forwards intents as they arrive, with no
        // fixed order between sources.
        return merge<ComponentIntent>(messageFlow(), clickFlow(), endBroadcastFlow())
    }

    override fun reduce(
        intent: ComponentIntent
    ): FlowItemState? {
        // The cast throws ClassCastException for any intent that is not a FlowIntent; all three
        // merged sources emit only FlowIntent.
        return handleIntent(intent as FlowIntent)
    }

    /**
     * clickFlow and endBroadcastFlow attach their listeners to this instance, and getView returns
     * it.
     */
    var welcomeView = WelcomeMessageView(componentContext.context)
    var message = ""
    var pendingCount = 0

    override fun onBind() {
        super.onBind()
        val items = valueFlow
        // Item data stream; the render chain below is built on it and it is also collected on its own
        val itemData = flow {
            items.collect { emit(it) }
        }
        // filter drops nulls and distinctUntilChanged drops consecutive equal values; the chain
        // runs until lifecycleScope is cancelled.
        itemData
            .filter { it != null }
            .distinctUntilChanged()
            .transform { emit(it) }
            .transform { emit(it) }
            .transform { emit(it) }
            .transform { emit(it) }
            .transform { emit(it) }
            .launchIn(lifecycleScope)
        // flow {} is cold, so this launch starts a second, independent collection of valueFlow.
        itemData.launchIn(lifecycleScope)
    }

    var collectJob: Job? = null

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Only a selected item gets status 3 on pause.
        if (isSelected) {
            stateHolder().flowSelfES<FlowEvent> { copy(status = 3) }
        }
    }

    override fun onDeselected() {
        super.onDeselected()
        // Deselection sets status 0 whatever the previous status was.
        stateHolder().flowSelfES<FlowEvent> { copy(status = 0) }

        if (collectJob?.isActive == true) {
            collectJob?.cancel()
        }
    }

    override fun getView(): View {
        return welcomeView
    }

    fun handleIntent(
        intent: FlowIntent
    ): FlowItemState = when (intent) {
        is StartBroadcast -> flowES<FlowEvent>(stateHolder().value) { copy(message = intent.welcomeMessage, status = 2) }
        is StopState -> flowES<FlowEvent>(stateHolder().value) { copy(status = 3) }
        is IdleState -> flowES<FlowEvent>(stateHolder().value) { copy(status = 4) }
    }

    fun messageFlow(): Flow<FlowIntent> = callbackFlow {
        // Sends one StartBroadcast carrying message as it is when collection starts; awaitClose
        // keeps this source open inside merge.
        trySend(StartBroadcast(message))
        awaitClose()
    }

    fun clickFlow(): Flow<FlowIntent> = callbackFlow {
        welcomeView.setOnClickListener {
            trySend(StopState)
        }
        // Clearing the listener on close stops clicks from sending into a closed channel.
        awaitClose { welcomeView.setOnClickListener(null) }
    }

    fun endBroadcastFlow(): Flow<FlowIntent> = callbackFlow {
        welcomeView.onEndBroadcastListener = {
            trySend(IdleState)
        }
        awaitClose { welcomeView.onEndBroadcastListener = {} }
    }
}
