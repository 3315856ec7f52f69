/*
 * Maps a common state to the result of calling withStatus(3) on it.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState as FlowScope

internal object DiscoveryListCGRefreshScope : (FlowScope) -> FlowScope
{
    override fun invoke(scope: FlowScope): FlowScope
    {
        return scope.withStatus(3);
    }
}
