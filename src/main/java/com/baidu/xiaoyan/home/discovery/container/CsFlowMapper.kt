/*
 * Stateless mapper that sets a CommonState's status to 2; getInstance hands out one shared
 * instance.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState

class CsFlowMapper : (CommonState) -> CommonState {
    companion object {
        private val instance = CsFlowMapper()

        fun getInstance(): CsFlowMapper = instance
    }

    override fun invoke(flowScope: CommonState): CommonState = flowScope.withStatus(2)
}
