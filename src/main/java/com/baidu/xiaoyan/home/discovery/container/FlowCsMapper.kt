/*
 * Turns a CommonState into a copy with status set to 9; invoke and mapToFlowCS give the same
 * result.
 */
package com.baidu.xiaoyan.home.discovery.container

internal object FlowCsMapper : (app.state.CommonState) -> app.state.CommonState {
    override fun invoke(commonState: app.state.CommonState): app.state.CommonState {
        return mapToFlowCS(commonState)
    }

    fun mapToFlowCS(commonState: app.state.CommonState): app.state.CommonState {
        return commonState.copy(status = 9)
    }

}
