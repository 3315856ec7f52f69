package com.baidu.xiaoyan.home.discovery.item.welcome

import androidx.lifecycle.o_2
import kotlinx.coroutines.flow.FlowCollector
import app.welcome.state.WelcomeMessageState

// On a status-2 state, stops and cancels a still running job and launches a new one.
class JobLaunchCollector(
    var downstream: FlowCollector<WelcomeMessageState>,
    var owner: WelcomeMessageComponent
) : FlowCollector<WelcomeMessageState> {

    override suspend fun emit(value: WelcomeMessageState) {
        if (value.status == 2) {
            val job = owner.collectJob
            // A finished or cancelled job is not touched; only a running one is stopped first.
            if (job != null && job.isActive) {
                owner.messageView.stop()
                owner.collectJob?.cancel()
            }
            // The new job replaces the stored one, so only the latest launch is tracked.
            owner.collectJob = o_2.a(owner).f(StartIfActiveLambda(owner, value))
        } else {
            downstream.emit(value)
        }
    }
}
