/*
 * Wraps each load result in a Reset event and hands it to the channel's trySend; invoke only
 * delegates to send.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.net.api.LoadResult
import app.discovery3.BaseEvent
import yr0.x_2

internal class DiscoveryListCGResetSender(private val channel: x_2<BaseEvent>):
    (LoadResult) -> Unit
{
    override fun invoke(p1: LoadResult)
    {
        send(p1)
    }

    private fun send(data: LoadResult)
    {
        this.channel.trySend(BaseEvent.Reset(data))
    }
}
