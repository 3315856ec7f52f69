/*
 * A stateless singleton that maps a common state to its withStatus(8) result; invoke only
 * delegates to transform.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState

object FlowTransformLambda8 : (CommonState) -> CommonState {
    override fun invoke(state: CommonState): CommonState {
        return transform(state)
    }

    fun transform(state: CommonState) = state.withStatus(8)
}
