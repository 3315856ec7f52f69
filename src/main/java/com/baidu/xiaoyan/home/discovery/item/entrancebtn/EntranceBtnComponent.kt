/*
 * Shows an entrance button as one item of a flow list and drives it from a single state flow.
 * Button clicks become EndEntrance intents, and reduce turns them into a new EntranceBtnState with
 * a status and an entrance type. onBind collects that state to animate the button in or out, set
 * its parameters and start a countdown. The mode field, set by the selection callbacks, lets
 * status and type changes reach the view only while the item is selected. Deselecting, or pausing
 * while selected, resets the state to a fresh EntranceBtnState.
 */
package com.baidu.xiaoyan.home.discovery.item.entrancebtn

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import app.entrance.state.EndEntranceBase
import app.entrance.state.DefaultEndEntrance
import app.entrance.state.EndEntrance
import component.ComponentIntent
import app.entrance.state.EntranceBtnState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.flow.model.isSelected
import app.flow.model.updateStateFlow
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
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    private val btnView: EntranceBtnView = EntranceBtnView(componentContext.context)
    private val uiState = MutableStateFlow(FlowItemState(EntranceBtnState()))
    /**
     * Stays -1 until the first selection change, then becomes 1 on select and 0 on deselect; only
     * 1 lets status and type changes through.
     */
    private var mode: Int = -1
    private var onVisible: (() -> Unit)? = null

    override fun onSelected() {
        super.onSelected()
        onStateChanged(1)
    }

    fun onStateChanged(
        currentSelected: Int
    ) {
        mode = currentSelected
        if (currentSelected == 1) {
            // The optional callback runs only on a switch to selected, never on a switch to
            // deselected.
            onVisible?.invoke()
        }
    }

    override fun onBind() {
        super.onBind()
        // Assumes every FlowItemState here carries an EntranceBtnState as its extendState, because
        // the cast has no fallback.
        val entranceStates = stateSource().transform { state ->
            if (state is FlowItemState) {
                emit(state.extendState as EntranceBtnState)
            }
        }

        // The mode check comes after distinctUntilChanged, so a status that arrives while
        // unselected is dropped and not replayed. If the status becomes 4 while unselected, a
        // later 4 is filtered as a duplicate.
        val states = entranceStates.map { it.status }.distinctUntilChanged()
        val selectedStates = states.transform { state ->
            if (mode == 1) {
                emit(state)
            }
        }
        selectedStates.transform { state ->
            when (state) {
                // Status 4 slides the button in and 3 slides it out; any other status passes
                // through without touching the view.
                4 -> btnView.entranceIn()
                3 -> btnView.entranceOut()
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
            btnView.setEntranceBtnParam(type)
            emit(type)
        }.launchIn(lifecycleScope)

        // This collector has no mode gate and no distinct filter, so each new state value with
        // status 4 starts the countdown.
        entranceStates.transform { state ->
            if (state.status == 4) {
                btnView.startCountDown()
            }
            emit(state)
        }.launchIn(lifecycleScope)
    }

    override fun getView(): View = btnView

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return uiState
    }

    override fun intents(): Flow<ComponentIntent> {
        return merge<ComponentIntent>(voiceChatClicks(), workChatClicks())
    }

    // Entrance type: 3 for work chat, 1 for auto voice chat, 2 for voice chat
    override fun reduce(intent: ComponentIntent): FlowItemState? {
        // Example: EndEntrance(true) gives status 4 and type 3 whatever isAuto is, because the
        // work-chat flag is tested first. Other intents reduce to null.
        return when (intent) {
            is EndEntrance -> {
                flowES<EntranceBtnState>(stateSource().value) {
                    copy(
                        status = 4,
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
                flowES<EntranceBtnState>(stateSource().value) {
                    copy(
                        status = 3,
                    )
                }
            }
            else -> null
        }
    }

    override fun onDeselected() {
        super.onDeselected()
        // Mode drops to 0 before the reset, so the reset status is filtered out and never reaches
        // the view.
        onStateChanged(0)
        stateSource().updateStateFlow { EntranceBtnState() }
    }

    override fun onPause() {
        super.onPause()
        if (isSelected) {
            stateSource().updateStateFlow { EntranceBtnState() }
        }
    }

    /**
     * Each handler cancels the countdown before sending, and the result of trySend is ignored.
     */
    private fun voiceChatClicks(): Flow<EndEntranceBase> = callbackFlow {
        btnView.onClickVoiceChatBtn = {
            btnView.cancelCountDown()
            trySend(EndEntrance(false))
        }

        btnView.onClickWorkChatBtn = {
            btnView.cancelCountDown()
            trySend(EndEntrance(true))
        }

        btnView.onAutoVoiceChatBtn = {
            btnView.cancelCountDown()
            trySend(EndEntrance(false, true))
        }

        // Keeps the flow open until collection is cancelled, then clears the handlers.
        awaitClose {
            btnView.onClickVoiceChatBtn = null
            btnView.onClickWorkChatBtn = null
            btnView.onAutoVoiceChatBtn = null
        }
    }

    private fun workChatClicks(): Flow<EndEntranceBase> = callbackFlow {
        // voiceChatClicks also assigns this property, so the later assignment replaces the earlier
        // handler, and either flow's awaitClose clears it.
        btnView.onClickWorkChatBtn = {
            btnView.cancelCountDown()
            trySend(EndEntrance(true))
        }

        awaitClose {
            btnView.onClickWorkChatBtn = null
        }
    }

}
