/*
 * A list item component that drives an entrance button view from a single state flow. Button
 * clicks on the view arrive through a callback flow as EndEntrance intents, and reduce turns them
 * into a new EntranceBtnState. Lifecycle hooks also rewrite that state: onReady sets status 3, and
 * onPause resets the selected item to 0. onBind collects the state only while the item is
 * selected, and it pushes changes to the view only after the view last reported itself shown.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import app.entrance.state2.EndEntrance
import app.entrance.state2.EndEntranceDefault
import app.entrance.state2.EntranceBtnState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.flow.model.flowSelfES
import app.flow.model.isSelected
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class EntranceBtnComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    var onShown: (() -> Unit)? = null

    val uiState: MutableStateFlow<FlowItemState> =
        MutableStateFlow(FlowItemState(EntranceBtnState()))

    override fun stateSource(): MutableStateFlow<FlowItemState> = uiState

    private val chatView = EntranceBtnView(componentContext.context)

    override fun getView(): View = chatView

    /**
     * Starts at -1, so onBind's filters push nothing to the view until it reports a visibility.
     */
    private var lastVisibility = -1

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return when (intent) {
            is EndEntrance -> flowES<EntranceBtnState>(uiState.value) {
                // Status 4 marks a chosen entrance, and the entrance type records which button
                // chose it.
                this.copy(
                    status = 4,
                    entranceType = when {
                        intent.isWordChat -> 3
                        intent.isAuto -> 1
                        else -> 2
                    }
                )
            }

            is EndEntranceDefault -> {
                // Only the status changes here, so the current entranceType is kept.
                flowES<EntranceBtnState>(uiState.value) {
                    this.copy(
                        status = 3,
                    )
                }
            }

            else -> null
        }
    }

    fun onVisibilityChanged(visibility: Int) {
        lastVisibility = visibility
        // onShown fires on every report of 1, including repeats while the view is already shown.
        if (visibility == 1) {
            onShown?.invoke()
        }
    }

    override fun onBind() {
        super.onBind()
        // The view reports a boolean, which is mapped to 1 or 0 so it matches lastVisibility's
        // encoding.
        chatView.onShownChanged = { visible -> onVisibilityChanged(if (visible) 1 else 0) }
        val selectedFlow = uiState.filter { isSelected }
        selectedFlow.map { (it.extendState as EntranceBtnState).status }
            .distinctUntilChanged()
            .filter { lastVisibility == 1 }
            .onEach { chatView.updateStatus(it) }
            .launchIn(lifecycleScope)
        selectedFlow.map { (it.extendState as EntranceBtnState).scanningStatus }
            .distinctUntilChanged()
            .filter { lastVisibility == 1 }
            .onEach { chatView.updateScanningStatus(it) }
            .launchIn(lifecycleScope)
        // This runs on every selected emission with status 4, not just on a change, so the timer
        // may be cancelled repeatedly.
        selectedFlow.onEach {
            if ((it.extendState as EntranceBtnState).status == 4) {
                chatView.cancelTimer()
            }
        }.launchIn(lifecycleScope)
    }

    override fun onReady() {
        super.onReady()
        uiState.flowSelfES<EntranceBtnState> { copy(status = 3) }
    }

    override fun onPause() {
        super.onPause()
        // Only the selected item is reset to status 0 on pause; the entrance it last took is
        // dropped, so coming back does not take it again.
        if (this.isSelected) {
            uiState.flowSelfES<EntranceBtnState> { copy(status = 0, entranceType = 0) }
        }
    }

    override fun intents(): Flow<ComponentIntent> {
        // Both sources feed one intent stream that reduce consumes.
        return merge(voiceClickFlow(), autoVoiceClickFlow())
    }

    private fun voiceClickFlow(): Flow<ComponentIntent> {
        return callbackFlow {
            // Each button cancels the view's timer before sending its intent.
            chatView.onClickVoiceChatBtn = {
                chatView.cancelTimer()
                trySend(EndEntrance(false))
            }
            chatView.onClickWorkChatBtn = {
                chatView.cancelTimer()
                trySend(EndEntrance(isWordChat = true))
            }
            chatView.onAutoVoiceChatBtn = {
                chatView.cancelTimer()
                trySend(EndEntrance(isWordChat = false, isAuto = true))
            }
            // Clearing the callbacks when collection stops keeps the view from sending into a
            // closed channel.
            awaitClose {
                chatView.onClickVoiceChatBtn = null
                chatView.onClickWorkChatBtn = null
                chatView.onAutoVoiceChatBtn = null
            }
        }
    }

    private fun autoVoiceClickFlow(): Flow<ComponentIntent> {
        return callbackFlow {

            awaitClose {

            }
        }
    }

}
