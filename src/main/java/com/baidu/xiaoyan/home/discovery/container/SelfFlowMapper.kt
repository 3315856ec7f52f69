/*
 * Stateless mapper that sets a CommonState's status to 8; EventHandler applies it through the
 * shared getInstance instance.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState

class SelfFlowMapper : (CommonState) -> CommonState {
    companion object {
        private val instance = SelfFlowMapper()

        fun getInstance(): SelfFlowMapper = instance
    }

    override fun invoke(flowScope: CommonState): CommonState = flowScope.withStatus(8)
}
