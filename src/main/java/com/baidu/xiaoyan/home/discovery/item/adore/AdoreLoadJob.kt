package com.baidu.xiaoyan.home.discovery.item.adore

import adoremodel.AdoreState
import app.flow.model.flowSelfES
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.LoginResult

class AdoreLoadJob(
    private val sourceId: Long,
    private val component: AdoreComponent,
) {

    suspend fun load() {
        // The task runs off the main thread; both outcomes switch back to Main before touching the
        // component.
        val state = withContext(Dispatchers.IO) { AdoreDelayTask(sourceId).run() }
        when (state) {
            is LoginResult.LoginSuccess -> {
                // Once the server has cancelled the follow the adored flag is reset, keeping the current id
                withContext(Dispatchers.Main) {
                    component.adoreState.flowSelfES<AdoreState> { copy(adored = false) }
                }
            }

            is LoginResult.LoginFailure -> {
                // The toast appears only when the server refuses.
                withContext(Dispatchers.Main) {
                    AdoreToastTask(component).run()
                }
            }
        }
    }
}
