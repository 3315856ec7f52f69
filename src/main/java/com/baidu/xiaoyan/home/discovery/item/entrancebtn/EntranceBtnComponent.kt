package com.baidu.xiaoyan.home.discovery.item.entrancebtn

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import app.entrance.state.EndEntranceBase
import app.entrance.state.EndEntranceBase.DefaultEndEntrance
import app.entrance.state.EndEntranceBase.EndEntrance
import app.entrance.state.EntranceBtnState
import app.flow.model.FlowItemState
import flowitem.flowES
import flowitem.isSelected
import flowitem.updateStateFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform

class EntranceBtnComponent(componentContext: ComponentContext) :
    FlowItemComponent<EndEntranceBase, FlowItemState>(componentContext) {

    private val view: EntranceBtnView = EntranceBtnView(componentContext.context)
    private val uiState = MutableStateFlow(FlowItemState(EntranceBtnState()))
    /**
     * Stays -1 until the first onStateChanged, so no state or type reaches the view before then.
     */
    private var mode: Int = -1
    private var onVisible: (() -> Unit)? = null

    override fun onStateChanged(
        currentSelected: Int
    ) {
        super.onStateChanged(currentSelected)
        mode = currentSelected
        if (currentSelected == 1) {
            onVisible?.invoke()
        }
    }

    override fun bindFlows() {
        super.bindFlows()
        val entranceStates = dispatchIntentSrc().transform { state ->
            if (state is FlowItemState) {
                // The cast throws if extendExtra is not an EntranceBtnState.
                emit(state.extendExtra as EntranceBtnState)
            }
        }

        val states = entranceStates.map { it.state }.distinctUntilChanged()
        val selectedStates = states.transform { state ->
            if (mode == 1) {
                emit(state)
            }
        }
        selectedStates.transform { state ->
            when (state) {
                // Only 4 and 3 touch the view; other values pass through unchanged.
                4 -> view.entranceIn()
                3 -> view.entranceOut()
            }
            emit(state)
        }.launchIn(lifecycleScope)

        val types = entranceStates.map { it.entranceType }.distinctUntilChanged()
        val selectedTypes = types.transform { type ->
            if (mode == 1) {
                emit(type)
            }
        }
        selectedTypes.transform { type ->
            view.setEntranceBtnParam(type)
            emit(type)
        }.launchIn(lifecycleScope)

        // Unlike the branches above, this one ignores mode and has no deduplication, so every
        // emission with state 4 restarts the countdown.
        entranceStates.transform { state ->
            if (state.state == 4) {
                view.startCountDown()
            }
            emit(state)
        }.launchIn(lifecycleScope)
    }

    override fun getView(): View = view

    override fun getUiState(): MutableStateFlow<FlowItemState> {
        return uiState
    }

    override fun getEvents(): Flow<EndEntranceBase> {
        return merge(voiceChatClicks(), workChatClicks())
    }

    // Entrance type: 3 for work chat, 1 for auto voice chat, 2 for voice chat
    override fun reduceIntent(intent: EndEntranceBase): FlowItemState {
        return when (intent) {
            is EndEntrance -> {
                getUiState().value.flowES {
                    copy(
                        state = 4,
                        entranceType = if (intent.isWordChat) {
                            3
                        } else if (intent.isAuto) {
                            1
                        } else {
                            2
                        }
                    )
                }
            }
            is DefaultEndEntrance -> {
                getUiState().value.flowES {
                    copy(
                        state = 3,
                    )
                }
            }
        }
    }

    override fun onRelease() {
        super.onRelease()
        getUiState().updateStateFlow { EntranceBtnState() }
    }

    override fun onPause() {
        super.onPause()
        if (isSelected) {
            // Resets only while this item is selected; onRelease resets regardless.
            getUiState().updateStateFlow { EntranceBtnState() }
        }
    }

    private fun voiceChatClicks(): Flow<EndEntranceBase> = callbackFlow {
        view.setOnClickVoiceChatBtn {
            view.cancelCountDown()
            // trySend never suspends; if the channel is closed or full, the click is dropped
            // silently.
            trySend(EndEntrance(false))
        }

        view.setOnClickWorkChatBtn {
            view.cancelCountDown()
            trySend(EndEntrance(true))
        }

        view.setOnAutoVoiceChatBtn {
            view.cancelCountDown()
            trySend(EndEntrance(false, true))
        }

        // Clears the listeners when collection stops, so the view no longer holds lambdas that
        // send into a closed channel.
        awaitClose {
            view.setOnClickVoiceChatBtn(null)
            view.setOnClickWorkChatBtn(null)
            view.setOnAutoVoiceChatBtn(null)
        }
    }

    private fun workChatClicks(): Flow<EndEntranceBase> = callbackFlow {
        view.setOnClickWorkChatBtn {
            trySend(EndEntrance(true))
        }

        awaitClose {
            view.setOnClickWorkChatBtn(null)
        }
    }

}
