/*
 * A suspend block that shows the state's message on the component's view together with the
 * component's retry count and session id, all read at the moment it runs.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.CoroutineScope
import app.welcome.state.WelcomeMessageState

internal class StartIfActiveLambda(
    private val component: WelcomeMessageComponent,
    private val state: WelcomeMessageState
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        // The message is only shown while the component's job is still running.
        val job = component.job
        // A null job is treated like a finished one, so the view is left untouched.
        var shouldStart = false
        if (job != null && job.isActive) {
            shouldStart = true
        }
        if (shouldStart) {
            val messageView = component.messageView
            val message = state.message
            val retryCount = component.retryCount
            val sessionId = component.sessionId
            messageView.show(message, retryCount, sessionId)
        }
    }
}
