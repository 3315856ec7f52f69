/*
 * Shows a welcome popup driven by the adapter's state flows and routes each state to the adapter
 * according to its status. render first fetches the adapter, then builds flows over adapter.state
 * and adapter.ancestorState, and CollectEffect handlers pass the results to emitEvent,
 * handlePopupEvent and close. Two UI values, state and dismissState, decide whether anything is
 * drawn. The companion hands out a new instance each time it is asked for a provider.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import chat.ChatConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.flow
import app.broadcast.welcome.WelcomeMessagePopupState

class WelcomeMessagePopupComponent : Component<WelcomeMessagePopupProps>, CoroutineScope by MainScope(), ExtraProvider {

    /**
     * Assigned only inside render, so onPopupEvent and the flows below must not run before render
     * has set it, or lateinit access throws.
     */
    private lateinit var adapter: WelcomeMessagePopupAdapter

    override fun render(): RenderReturn<WelcomeMessagePopupProps> {
        return render {
            injectDependencies()

            // The !! throws if appCtx holds nothing for WelcomeMessagePopupExtraDef.
            adapter = appCtx.get(WelcomeMessagePopupExtraDef)!!

            // Upstream captured once so every derived flow collects the same source
            val popupStates = adapter.state

            // Cold flow: each collector starts its own collection of popupStates, and states equal
            // to EMPTY_POPUP_STATE are dropped.
            val stateCollector = flow {
                popupStates.collect {
                    if (it != EMPTY_POPUP_STATE) {
                        emit(it)
                    }
                }
            }

            // Status 3 closes the popup; everything else is passed on
            val dismissCollector = flow {
                // Side effects run once per collector, and dismissCollector is collected by two
                // CollectEffects, so a status 3 state calls close and onClosed in each.
                popupStates.collect {
                    if (it.status == 3) {
                        adapter.close()
                        ChatConfig.onClosed()
                    } else {
                        emit(it)
                    }
                }
            }

            // Status 2 is handled as a popup event; everything else is passed on
            val eventCollector = flow {
                popupStates.collect {
                    if (it.status == 2) {
                        onPopupEvent(it)
                    } else {
                        emit(it)
                    }
                }
            }

            // Re-emits stateCollector unchanged, and each non-empty state goes to emitEvent before
            // notifyPopulateSuccess.
            CollectEffect({ flow { stateCollector.collect { this@flow.emit(it) } } }) {
                logger.t(LOGGER_TAG).i("populated one!!!")
                adapter.emitEvent(it)
                adapter.notifyPopulateSuccess()
            }

            // Status 2 states were already sent to onPopupEvent inside eventCollector, so this
            // handler only sees other statuses, and it acts only on the main thread.
            CollectEffect({ eventCollector }) {
                if (Common.checkMainThread()) {
                    adapter.handlePopupEvent(it)
                }
            }

            // Seeded once from adapter.state.value, and later updated from beforeState, not from
            // the collected value.
            val state =
                useState { adapter.state.value }
            CollectEffect({
                state
            }) {
                val beforeState = adapter.beforeState.value

                if (Common.checkMainThread()) {
                    updateState(beforeState)
                } else {
                    updateState(beforeState)
                }
            }

            val dismissState =
                useState { false }

            CollectEffect({
                dismissCollector
            }) {
                // Collects adapter.state again inside the handler, and every status 3 state both
                // emits an event and sets dismissState to true.
                adapter.state.collect {
                    if (it.status == 3) {
                        if (Common.checkMainThread()) {
                            adapter.emitEvent(it)
                            dismissState.setValue(true)
                        } else {
                            dismissState.setValue(true)
                            adapter.emitEvent(it)
                        }
                    }
                }
            }

            CollectEffect({
                flow {
                    // On the main thread, states whose text matches EMPTY_POPUP_STATE.text are
                    // skipped; off the main thread every state passes.
                    adapter.ancestorState.collect {
                        if (Common.checkMainThread()) {
                            if (it.text != EMPTY_POPUP_STATE.text) {
                                emit(it)
                            }
                        } else {
                            emit(it)
                        }
                    }
                }
            }) {
                logger.t(LOGGER_TAG).i("inited one!!!")
                if (Common.checkMainThread()) {
                    adapter.emitEvent(it)
                }
            }

            CollectEffect({
                flow {
                    adapter.ancestorState.collect {
                        if (Common.checkMainThread()) {
                            if (it.status == 2) {
                                onPopupEvent(it)
                            } else {
                                emit(it)
                            }
                        } else {
                            emit(it)
                        }
                    }
                }
            }) {
                if (Common.checkMainThread()) {
                    adapter.handlePopupEvent(it)
                } else {
                    adapter.emitEvent(it)
                }
            }

            CollectEffect({
                dismissCollector
            }) {
                if (Common.checkMainThread()) {
                    adapter.emitEvent(it)
                }
            }

            // Once dismissState becomes true, nothing is drawn for the rest of this component's
            // life, because nothing here resets it.
            if (dismissState.value) {
                return@render null
            }

            // For example, a status 2 state or an empty state yields null, while a non-empty
            // status 1 state is rendered.
            if (state.value.isEmpty() || state.value.status !in listOf(1, 3)) {
                return@render null
            }

            // The lambda supplies the fallback label when the key has no mapped text.
            val defaultCloseButtonText = mappedProps.t("default_close_button_text") {
                "NEED TEXT"
            }

            WelcomeMessagePopUpContent(
                props = WelcomeMessagePopUpContentProps(
                    text = state.value.textForShow(),
                    actionText = state.value.actionTextForShow(defaultCloseButtonText),
                    action = state.value.action
                )
            )()

        }
    }

    /**
     * Shared by eventCollector and the ancestorState flow for status 2 states.
     */
    private fun onPopupEvent(popup: WelcomeMessagePopupState) {
        adapter.handlePopupEvent(popup)
    }

    companion object : SupportExtraProvider {
        /**
         * Each call creates a fresh component with its own MainScope.
         */
        override fun obtainWith(from: ExtraSupplier): ExtraProvider {
            return WelcomeMessagePopupComponent()
        }

        val tag: String
            get() {
                return WelcomeMessagePopupExtra.TAG
            }
    }
}
