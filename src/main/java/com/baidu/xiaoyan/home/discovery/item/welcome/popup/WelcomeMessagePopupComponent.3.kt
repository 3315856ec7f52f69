/*
 * Drives a welcome-message popup item in a flow list. Values from valueFlow are cast to
 * WelcomeMessagePopupState, deduplicated, copied into uiState and, when the message is non-blank
 * and the item is selected, passed to WelcomeMessagePopupView. Listener callbacks on the view
 * become broadcast intents, merged by intents(), and reduce() turns each into a new item state
 * with a status code. popupJob is shared by showPopup, the blank-message path and onDeselected;
 * showPopup cancels a still-active job before launching another.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.flow.model.flowSelfES
import app.flow.model.isSelected
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.MutableStateFlow
import app.broadcast.welcome.BroadcastAction
import app.broadcast.welcome.EndBroadcast
import app.broadcast.welcome.IdleBroadcast
import app.broadcast.welcome.StartBroadcast
import app.broadcast.welcome.WelcomeMessagePopupState

class WelcomeMessagePopupComponent(
    componentContext: ComponentContext
) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * Set by updatePopupInfo from the latest state and empty until a non-blank message arrives.
     */
    var characterId = ""
    var type = 0
    /**
     * Holds the coroutine from showPopup; cancelled on a blank message or on deselection.
     */
    var popupJob: Job? = null
    val popupView = WelcomeMessagePopupView(componentContext.context)
    /**
     * Starts from a default WelcomeMessagePopupState and is the base that reduce copies from.
     */
    val uiState: MutableStateFlow<FlowItemState> =
        MutableStateFlow(FlowItemState(WelcomeMessagePopupState()))

    override fun getView(): View = popupView

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return uiState
    }

    override fun onBind() {
        super.onBind()
        // Drops null values; every non-null value is cast, so a value of another type throws
        // ClassCastException here.
        val itemFlow = valueFlow.transform {
            if (it != null) {
                emit(it as WelcomeMessagePopupState)
            }
        }
        // Only message, characterId and type are carried forward, so the later steps see just
        // these three fields.
        itemFlow.map {
            WelcomeMessagePopupState(
                message = it.message,
                characterId = it.characterId,
                type = it.type
            )
        }.distinctUntilChanged().transform {
            if (it.message.isNotBlank()) {
                updatePopupInfo(it)
            }
            emit(it)
        }.transform {
            // copy keeps the other fields of the current state, such as status, unchanged.
            uiState.flowSelfES<WelcomeMessagePopupState> {
                copy(
                    message = it.message,
                    characterId = it.characterId,
                    type = it.type
                )
            }
            emit(it)
        }.transform {
            if (it.message.isNotBlank()) {
                // An unselected item only records the info; the popup is shown only while
                // selected.
                if (isSelected) {
                    showPopup(it)
                }
            }
            emit(it)
        }.transform {
            if (it.message.isBlank()) {
                popupJob?.cancel()
            }
            emit(it)
        }.transform {
            if (it.message.isBlank()) {
                popupView.stopWelcomeMessage()
            }
            emit(it)
        }.transform {
            emit(it)
        }.launchIn(lifecycleScope)

        // The upstream item flow is collected on its own as well
        itemFlow.launchIn(lifecycleScope)
    }

    override fun intents(): Flow<ComponentIntent> {
        // Each listener flow sets its view callback when collected and clears it in awaitClose
        // when collection ends.
        return merge<ComponentIntent>(startListenerFlow(), stopListenerFlow(), broadcastFlow())
    }

    fun stopListenerFlow(): Flow<BroadcastAction> {
        return callbackFlow {
            // trySend does not suspend; its result is ignored, so the event is dropped if it
            // cannot be sent.
            popupView.onStopBroadcastListener = {
                trySend(EndBroadcast)
            }
            awaitClose {
                popupView.onStopBroadcastListener = null
            }
        }
    }

    fun startListenerFlow(): Flow<BroadcastAction> {
        return callbackFlow {
            popupView.onStartBroadcastListener = { message ->
                trySend(StartBroadcast(message))
            }
            awaitClose {
                popupView.onStartBroadcastListener = null
            }
        }
    }

    fun broadcastFlow(): Flow<BroadcastAction> {
        return callbackFlow {
            popupView.onEndBroadcastListener = {
                trySend(IdleBroadcast)
            }
            awaitClose {
                popupView.onEndBroadcastListener = null
            }
        }
    }

    /**
     * For example, StartBroadcast with message "hi" yields the current uiState value with message
     * "hi" and status 2; intents of other types return null.
     */
    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return when (intent) {
            is StartBroadcast -> {
                flowES<WelcomeMessagePopupState>(uiState.value) {
                    copy(
                        message = intent.welcomeMessage,
                        status = 2
                    )
                }
            }

            is EndBroadcast -> {
                flowES<WelcomeMessagePopupState>(uiState.value) { copy(status = 3) }
            }

            is IdleBroadcast -> {
                flowES<WelcomeMessagePopupState>(uiState.value) { copy(status = 4) }
            }

            else -> null
        }
    }

    fun showPopup(state: WelcomeMessagePopupState) {
        // The view is stopped and the old job cancelled only when that job is still active.
        if (popupJob?.isActive == true) {
            popupView.stopWelcomeMessage()
            popupJob?.cancel()
        }
        popupJob = lifecycleScope.launch {
            updatePopupInfo(state)
        }
    }

    /**
     * Stores type and characterId on the component and hands only the message text to the view.
     */
    fun updatePopupInfo(state: WelcomeMessagePopupState) {
        type = state.type
        characterId = state.characterId
        popupView.setVoiceMessage(state.message)
    }

    override fun onDeselected() {
        super.onDeselected()
        // Replaces the whole state with a default one instead of copying fields.
        uiState.flowSelfES<WelcomeMessagePopupState> { WelcomeMessagePopupState() }
        if (popupJob?.isActive == true) {
            popupJob?.cancel()
        }
        popupView.stopWelcomeMessage()
    }

    override fun onPause() {
        super.onPause()
        if (isSelected) {
            // Status 3 is the same value reduce sets for EndBroadcast.
            uiState.flowSelfES<WelcomeMessagePopupState> { copy(status = 3) }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
