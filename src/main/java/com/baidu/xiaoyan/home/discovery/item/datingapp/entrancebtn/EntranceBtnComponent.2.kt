package com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import entrancestate.EntranceBtnIntent
import app.entrance.state2.EntranceButtonState
import app.flow.model.FlowItemState
import flowitem.isSelected
import flowitem.updateExtendState
import flowitem.updateStateFlow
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
    FlowItemComponent<EntranceBtnIntent, EntranceButtonState>(componentContext) {

    /**
     * Called on every visibility change to 1, not just the first.
     */
    var onShown: (() -> Unit)? = null

    override val stateFlow: MutableStateFlow<FlowItemState<EntranceButtonState>> =
        MutableStateFlow(FlowItemState(EntranceButtonState()))

    private val chatView = EntranceBtnView(componentContext.context)

    override val view: View
        get() = chatView

    /**
     * -1 means no visibility has been reported yet, so the status and scanning updates below are
     * dropped until visibility 1 arrives.
     */
    private var lastVisibility = -1

    override fun handleIntent(intent: EntranceBtnIntent): FlowItemState<EntranceButtonState> {
        return when (intent) {
            is EntranceBtnIntent.EndEntranceState -> stateFlow.value.updateExtendState {
                this.copy(
                    status = 4,
                    scanningStatus = when {
                        intent.isWordChat -> 3
                        intent.isAuto -> 1
                        else -> 2
                    }
                )
            }

            is EntranceBtnIntent.ScanEntranceState -> {
                stateFlow.value.updateExtendState {
                    this.copy(
                        status = 3,
                    )
                }
            }
        }
    }

    override fun _onVisibilityChanged(visibility: Int) {
        super._onVisibilityChanged(visibility)
        lastVisibility = visibility
        if (visibility == 1) {
            onShown?.invoke()
        }
    }

    override fun _onCreate() {
        super._onCreate()
        val selectedFlow = _itemFlow().filter { isSelected }
        selectedFlow.map { it.extendState.status }
            .distinctUntilChanged()
            .filter { lastVisibility == 1 }
            .onEach { chatView.updateStatus(it) }
            .launchIn(lifecycleScope)
        selectedFlow.map { it.extendState.scanningStatus }
            .distinctUntilChanged()
            .filter { lastVisibility == 1 }
            .onEach { chatView.updateScanningStatus(it) }
            .launchIn(lifecycleScope)
        // This has no distinctUntilChanged or visibility filter, so cancelTimer runs on every
        // selected emission while status is 4, even while hidden.
        selectedFlow.onEach {
            if (it.extendState.status == 4) {
                chatView.cancelTimer()
            }
        }.launchIn(lifecycleScope)
    }

    override fun _onRender() {
        super._onRender()
        stateFlow.updateStateFlow { copy(status = 3) }
    }

    override fun onPause() {
        super.onPause()
        // Only the selected item is reset to status 0 on pause.
        if (this.isSelected) {
            stateFlow.updateStateFlow { copy(status = 0) }
        }
    }

    override fun _bindAdapterFlow(): Flow<EntranceBtnIntent> {
        return merge(voiceClickFlow(), autoVoiceClickFlow())
    }

    private fun voiceClickFlow(): Flow<EntranceBtnIntent> {
        return callbackFlow {
            chatView.onClickVoiceChatBtn = {
                chatView.cancelTimer()
                trySend(EntranceBtnIntent.EndEntranceState(false))
            }
            chatView.onClickWorkChatBtn = {
                chatView.cancelTimer()
                trySend(EntranceBtnIntent.EndEntranceState(isWordChat = true))
            }
            chatView.onAutoVoiceChatBtn = {
                chatView.cancelTimer()
                trySend(EntranceBtnIntent.EndEntranceState(isWordChat = false, isAuto = true))
            }
            // Clearing the callbacks stops view clicks from calling trySend after collection of
            // this flow ends.
            awaitClose {
                chatView.onClickVoiceChatBtn = null
                chatView.onClickWorkChatBtn = null
                chatView.onAutoVoiceChatBtn = null
            }
        }
    }

    private fun autoVoiceClickFlow(): Flow<EntranceBtnIntent> {
        return callbackFlow {

            awaitClose {

            }
        }
    }

}
