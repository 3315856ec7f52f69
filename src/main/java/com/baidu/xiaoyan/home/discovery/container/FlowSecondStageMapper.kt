/*
 * Returns commonState.withStatus(2); StateFilterMapper passes it to updateCommonState.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState

internal object FlowSecondStageMapper {
    fun transform(commonState: CommonState): CommonState {
        return commonState.withStatus(2)
    }
}
