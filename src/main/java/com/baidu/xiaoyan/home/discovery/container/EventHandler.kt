package com.baidu.xiaoyan.home.discovery.container

import model.LoginStatusChangeData
import wg.StateCombiner

class EventHandler(
    private val owner: DiscoveryListCG
) : (LoginStatusChangeData) -> Unit {
    override fun invoke(event: LoginStatusChangeData) {
        // Every other change value is ignored, and the state is not re-flowed.
        if (event.change == 1) {
            StateCombiner.flowSelfCS(owner.stateSource(), SelfFlowMapper.getInstance())
        }
    }
}
