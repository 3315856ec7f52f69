/*
 * Returns commonState.withStatus(7); ListStateMapper2 passes it to updateCommonState.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState

internal object FlowSeventhStageMapper {
    fun transform(commonState: CommonState): CommonState {
        return commonState.withStatus(7)
    }
}
