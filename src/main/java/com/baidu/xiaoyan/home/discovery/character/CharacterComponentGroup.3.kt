/*
 * Keeps one welcome-message component and turns character events into new holder state for it,
 * with each event type choosing which fields of the current state change. Three flags affect that
 * choice: welcomeMessageEnabled is flipped by the component's switch callback, and
 * pendingRecordingResume and returnPending decide whether a type-5 event applies. The tab-load
 * action reports flow and page view and then makes sure the volume can be heard. Config loading
 * requires login and passes the interception check before it asks for record permission.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.character3.CharacterConfig
import charactercore.CharacterEvent
import com.baidu.xiaoyan.homepage.account.checkLogin
import componentstate.ComponentStateAccess
import flowstate.ItemHolder
import flowstate.flowES
import kotlinx.coroutines.CoroutineScope
import login.AccountLoginService
import app.discover.ubc.DiscoverUbcReporter

internal class CharacterComponentGroup(
    private val componentContext: ComponentContext,
    private val onHideCallback: (() -> Unit)? = null
) {
    private val welcomeComponent = rememberComponent { host ->
        createWelcomeMessageComponent(componentContext = host.memoized { componentContext }, onSwitch = {
            welcomeMessageEnabled = !welcomeMessageEnabled
        }).apply {
            // The host is bound only after the component is built.
            bindHost(host)
        }
    }

    private var pendingRecordingResume = false
    private var returnPending = false
    private var welcomeMessageEnabled = true

    // Turns a character event into the updated holder state, or null when the event changes nothing
    private val eventToHolder: (CharacterEvent) -> ItemHolder? = { event ->
        when (event.type) {
            1 -> ComponentStateAccess.stateOf(welcomeComponent).value.flowES {
                val payload = event.payload
                copy(payload.item, payload.cursor.index, payload.extra, 1)
            }
            // Type 2 changes the state only while CharacterConfig.enabled is false.
            2 -> if (!CharacterConfig.enabled) {
                ComponentStateAccess.stateOf(welcomeComponent).value.flowES {
                    copy(item = event.payload.item, status = 2)
                }
            } else {
                null
            }
            3 -> ComponentStateAccess.stateOf(welcomeComponent).value.flowES {
                copy(status = 0)
            }
            4, 6 -> ComponentStateAccess.stateOf(welcomeComponent).value.flowES {
                copy(status = 3)
            }
            // If either flag is set or the config is enabled, the event is dropped and
            // returnPending is cleared. For example, with returnPending true, the first type-5
            // event returns null, and the next one can then apply.
            5 -> if (!pendingRecordingResume && !CharacterConfig.enabled && !returnPending) {
                ComponentStateAccess.stateOf(welcomeComponent).value.flowES {
                    copy(item = event.payload.item, status = 2)
                }
            } else {
                returnPending = false
                null
            }
            else -> null
        }
    }

    /**
     * The flow is started before the page view is reported.
     */
    val loadTabItemConfig: suspend CoroutineScope.() -> Unit = {
        DiscoverUbcReporter.startFlow()
        DiscoverUbcReporter.reportPageView()
        ensureVolumeAudible()
    }

    private suspend fun loadCharacterConfigFromUnderCurrentCoroutineContext(
        showWelcome: Boolean, 
        useMemoryCache: String
    ) {
        // Without login, the callback hides the group and the config is disabled, so later type-2
        // and type-5 events no longer fail the enabled check.
        if (!checkLogin()) {
            onHideCallback?.invoke()
            CharacterConfig.enabled = false
            return
        }
        val loginService = AccountLoginService.AccountSessionHolder.get()
        val context = componentContext.context
        if (loginService.shouldIntercept(context)) return
        requestRecordPermission(componentContext.context, showWelcome, useMemoryCache)
    }
}
