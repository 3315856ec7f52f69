package com.baidu.xiaoyan.home.discovery.item.adore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import outcome.Outcome
import state.flowSelfES

class AdoreLoadJob(
    private val sourceId: Long,
    private val component: AdoreComponent,
) {

    suspend fun load() {
        // The task runs off the main thread; both outcomes switch back to Main before touching the
        // component.
        val state = withContext(Dispatchers.IO) { AdoreDelayTask(sourceId)() }
        when (state) {
            is Outcome.Failure -> {
                // On failure the adored flag is reset, keeping the current id
                withContext(Dispatchers.Main) {
                    component.adoreState().flowSelfES { copy(adored = false) }
                }
            }

            is Outcome.Success -> {
                // The toast appears only when the task succeeds.
                withContext(Dispatchers.Main) {
                    AdoreToastTask(component)()
                }
            }
        }
    }
}
